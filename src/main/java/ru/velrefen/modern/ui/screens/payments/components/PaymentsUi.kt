/*
 * Shared pieces from which the payments tabs build their screens. Each tab's card is a
 * PaymentsCard whose padded column holds title and secondary texts and link or primary buttons.
 * Amounts are formatted by money with the symbol that currencySymbol resolves from a currency
 * code. PaymentsScaffold adds no layout of its own: it wraps the error dialog state in a FormState
 * and hands everything to the profile section's scaffold.
 */
package ru.velrefen.modern.ui.screens.payments.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.domain.models.profile.CurrencyType
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** An amount as the payments screens show it: "1 234,50 ₽". */
fun money(amount: Double, currencySymbol: String) = "${StringsHelper.getComposeFormattedPrice(amount)} $currencySymbol"

/** A card of the payments screens with its content in a padded column. */
@Composable
fun PaymentsCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxWidth follows the caller's modifier, so every card spans the width. A caller's
    // clickable, as in ServicesTab, covers the whole card, padding included.
    BaseCard(modifier.fillMaxWidth()) {
        // Children are laid out 6 dp apart inside 16 dp padding, so callers pass texts and rows
        // without a column of their own.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp), content = content)
    }
}

/**
 * Primary-coloured subtitle style, used both for card titles and for amounts.
 */
@Composable
fun TitleText(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, style = velrefenTypography.subtitle1, color = ColorVelrefen.basicOnBgPrimary)

@Composable
fun SecondaryText(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier, style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgSecondary)

@Composable
fun LinkButton(text: String, onClick: () -> Unit) = TextButton(onClick = onClick) {
    // The link colour sets these buttons apart from the secondary-coloured texts next to them.
    Text(text, style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgLink)
}

/**
 * Fills the width at a fixed 48 dp. Only the enabled colours are set, so when enabled is false
 * Material's default disabled colours apply.
 */
@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) = Button(
    onClick = onClick,
    modifier = modifier.fillMaxWidth().height(48.dp),
    enabled = enabled,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = ColorVelrefen.buttonPrimaryBgActive,
        contentColor = ColorVelrefen.basicOnBgOnAccent,
    ),
) { Text(text, style = velrefenTypography.button) }

/** The symbol of the currency with the given code; the rouble's for an unknown code. */
@Composable
fun currencySymbol(currencyCode: String) =
    stringResource(CurrencyType.currencySymbolsMap[currencyCode] ?: R.string.locales_currency_ru)

/** A screen of the payments section: the top bar with back, the error dialog and the content, as the profile's screens. */
@Composable
fun PaymentsScaffold(
    title: String,
    errorDialogState: ErrorDialogState,
    onHideErrorDialog: () -> Unit,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = ProfileScaffold(title, onBack, FormState(errorDialogState = errorDialogState), onHideErrorDialog, content = content)
