package ru.velrefen.modern.ui.screens.base.full_screen_image_screen

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

/**
 * [currentPage]: index of the image on screen.
 */
@Parcelize
data class FullScreenImageState(
    val currentPage: Int = 0,
) : Parcelable

sealed class FullScreenImageSideEffect {
    /**
     * The session is over; the host logs the resident out.
     */
    data object Logout : FullScreenImageSideEffect()
}

/**
 * Keeps which image the viewer shows, so the viewer returns to it after the process is recreated.
 */
@HiltViewModel
class FullScreenImageViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ContainerHost<FullScreenImageState, FullScreenImageSideEffect> {

    override val container: Container<FullScreenImageState, FullScreenImageSideEffect> =
        container(FullScreenImageState(), savedStateHandle)

    fun onPageChanged(page: Int) {
        intent {
            reduce { state.copy(currentPage = page) }
        }
    }
}
