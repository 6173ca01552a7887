package ru.velrefen.modern.ui.screens.services.review

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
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
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButton
import ru.velrefen.modern.ui.screens.services.service_info.components.order_button.OrderButtonState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The review being written: [rating] 0 while none is chosen; [isSent] once the backend took it. */
data class VelrefenAppReviewState(
    val rating: Int = 0,
    val comment: String = "",
    val isSending: Boolean = false,
    val isSent: Boolean = false,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState

@HiltViewModel
class VelrefenAppReviewViewModel @Inject constructor(
    private val appReviewModel: AppReviewModelOperations,
) : ViewModel(), ContainerHost<VelrefenAppReviewState, Nothing> {

    override val container = container<VelrefenAppReviewState, Nothing>(VelrefenAppReviewState())

    fun onRatingChanged(rating: Int) = intent { reduce { state.copy(rating = rating) } }

    fun onCommentChanged(comment: String) = intent { reduce { state.copy(comment = comment) } }

    fun send() = intent {
        reduce { state.copy(isSending = true) }
        appReviewModel.sendReview(state.rating, state.comment.ifBlank { null }, {
            intent { reduce { state.copy(isSending = false, isSent = true) } }
        }) { error ->
            intent {
                reduce { state.copy(isSending = false, errorDialogState = ErrorDialogState.Visible(error?.title, error?.errorMessage)) }
            }
        }
    }

    fun hideErrorDialog() = intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
}

/** Asks for a rating from one to five stars and a comment, and thanks the resident once sent. */
@Composable
fun VelrefenAppReviewScreen(viewModel: VelrefenAppReviewViewModel, onBack: () -> Unit) {
    val state = viewModel.collectAsState().value
    ScaffoldBase(
        topBar = { AppTopBar(title = "Оценка приложения", type = AppTopBarType.REGULAR_BAR, onBackNew = onBack, leftIconResId = R.drawable.ic_back) },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = { viewModel.hideErrorDialog() },
    ) { padding ->
        Column(modifier = Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (state.isSent) {
                Text(text = "Спасибо за отзыв!", style = velrefenTypography.h6)
                OrderButton(state = OrderButtonState.Loaded(buttonText = "Готово", isEnabled = true), onClick = onBack)
                return@Column
            }
            Text(text = "Как вам приложение?", style = velrefenTypography.h6)
            Row {
                (1..5).forEach { star ->
                    IconButton(onClick = { viewModel.onRatingChanged(star) }) {
                        Icon(
                            imageVector = Icons.Filled.Star,
                            contentDescription = "Оценка $star",
                            modifier = Modifier.size(32.dp),
                            tint = if (star <= state.rating) ColorVelrefen.basicBgAccent else ColorVelrefen.basicBgSkeleton,
                        )
                    }
                }
            }
            OutlinedTextField(
                value = state.comment,
                onValueChange = { viewModel.onCommentChanged(it) },
                label = { Text("Что можно улучшить?") },
                modifier = Modifier.fillMaxWidth(),
            )
            OrderButton(
                state = if (state.isSending) OrderButtonState.Loading else OrderButtonState.Loaded("Отправить", isEnabled = state.rating > 0),
                onClick = { viewModel.send() },
            )
        }
    }
}
