/*
 * Shows one tariff's name, rate and calculation formula in the payments scaffold. Otherwise it
 * shows a not-found message or a loading card. Back presses and dialog dismissal are reported
 * through onAction.
 */
package ru.velrefen.modern.ui.screens.payments.payment_info.calculation_formulas_screen

import androidx.compose.runtime.Composable
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.payments.components.PaymentsCard
import ru.velrefen.modern.ui.screens.payments.components.PaymentsScaffold
import ru.velrefen.modern.ui.screens.payments.components.SecondaryText
import ru.velrefen.modern.ui.screens.payments.components.TitleText

@Composable
fun CalculationFormulasScreen(
    state: CalculationFormulasScreenState,
    onAction: (CalculationFormulasScreenAction) -> Unit,
) = PaymentsScaffold(
    title = "Формула расчёта",
    errorDialogState = state.errorModel?.let { ErrorDialogState.Visible(it.title, it.errorMessage) } ?: ErrorDialogState.Gone,
    onHideErrorDialog = { onAction(CalculationFormulasScreenAction.OnHideErrorDialog) },
    onBack = { onAction(CalculationFormulasScreenAction.OnBackClick) },
) {
    val tariff = state.tariff
    // Order matters here: a loaded tariff wins, then the not-found flag. The loading card shows
    // only when neither is set, which is the initial state.
    when {
        tariff != null -> PaymentsCard {
            TitleText(tariff.name.orEmpty())
            SecondaryText("Тариф: ${StringsHelper.getComposeFormattedPrice(tariff.rate ?: 0.0)} ${tariff.unit.orEmpty()}")
            TitleText(tariff.calculationFormula.orEmpty())
        }
        // This text is shown whenever no tariff is present and the flag is set.
        state.isNotFound -> SecondaryText("Тариф не найден")
        else -> CardLoading()
    }
}
