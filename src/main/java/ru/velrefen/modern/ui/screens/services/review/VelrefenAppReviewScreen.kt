package ru.velrefen.modern.ui.screens.services.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.R
import ru.velrefen.domain.interactor.AppReviewModelOperations
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.screens.services.components.Field
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButton
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

data class VelrefenAppReviewState(
    val rating: Int = 0,
    val isSent: Boolean = false,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState

@HiltViewModel
class VelrefenAppReviewViewModel @Inject constructor(
    private val appReviewModel: AppReviewModelOperations,
) : ViewModel(), ContainerHost<VelrefenAppReviewState, Nothing> {

    override val container = container<VelrefenAppReviewState, Nothing>(VelrefenAppReviewState())

    var comment = ""

    fun setRating(rating: Int) = intent { reduce { state.copy(rating = rating) } }

    fun send() = appReviewModel.sendReview(container.stateFlow.value.rating, comment.ifBlank { null }, { intent { reduce { state.copy(isSent = true) } } }) {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Visible(it?.title, it?.errorMessage)) } }
    }

    fun hideErrorDialog() = intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
}

@Composable
fun VelrefenAppReviewScreen(viewModel: VelrefenAppReviewViewModel, onBack: () -> Unit) {
    val state = viewModel.collectAsState().value
    ScaffoldBase(
        topBar = { AppTopBar(title = "Оценка приложения", type = AppTopBarType.REGULAR_BAR, onBackNew = onBack, leftIconResId = R.drawable.ic_back) },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = { viewModel.hideErrorDialog() },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), Arrangement.spacedBy(16.dp)) {
            Text(text = if (state.isSent) "Спасибо за отзыв!" else "Как вам приложение?", style = velrefenTypography.h6)
            if (state.isSent) return@Column OrderButton(OrderButtonState.Loaded("Готово", isEnabled = true), onBack)
            Row {
                (1..5).forEach { star ->
                    IconButton(onClick = { viewModel.setRating(star) }) {
                        val tint = if (star <= state.rating) ColorVelrefen.basicBgAccent else ColorVelrefen.basicBgSkeleton
                        Icon(Icons.Filled.Star, contentDescription = "Оценка $star", tint = tint)
                    }
                }
            }
            Field("Что можно улучшить?", "") { viewModel.comment = it }
            OrderButton(OrderButtonState.Loaded("Отправить", state.rating > 0)) { viewModel.send() }
        }
    }
}
