/*
 * Shows the resident's real estate as a list with a button to add a property. While the state says
 * a property is being added, the new-property form takes the list's place. The same PropertyAction
 * handles back, adding and opening the form, so back first closes the form and only then leaves.
 */
package ru.velrefen.modern.ui.screens.profile.property

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.navigation.dashboard.PropertyAction
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.ProfileSubmit
import ru.velrefen.modern.ui.screens.profile.property.newproperty.NewPropertyScreen
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

@Composable
fun PropertyScreen(
    state: PropertyScreenState,
    onBackPressed: PropertyAction,
) {
    BackHandler(onBack = onBackPressed)
    if (state.isAdding) {
        // The form replaces the list entirely, and the return skips the list scaffold.
        NewPropertyScreen(state.form, onBackPressed, onBackPressed::add)
        return
    }
    // No form is passed here, so the list screen shows no error dialog from the form and never
    // goes back by itself.
    ProfileScaffold("Недвижимость", onBackPressed, scrollable = false) {
        // While items are null, a loading line is added above the empty list.
        if (state.items == null) TextLineLoading(Modifier.fillMaxWidth(), 96.dp)
        // weight(1f) gives the list the height that is left over, keeping the button below it on
        // screen.
        LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Ids are used as the lazy keys and must be unique across the list.
            items(state.items.orEmpty(), key = { it.id }) {
                Column(Modifier.fillMaxWidth().background(ColorVelrefen.basicBgForeground).padding(12.dp)) {
                    Text("${it.type}, ${StringsHelper.getFormattedPriceNew(it.area, "0.##")} м²", style = velrefenTypography.subtitle1)
                    Text(it.address, style = velrefenTypography.body2)
                    Text("Кадастровый номер ${it.cadastralNumber}", style = velrefenTypography.caption)
                    // Only the exact status "confirmed" reads as confirmed; any other value reads
                    // as under review.
                    Text(
                        if (it.status == "confirmed") "Подтверждён" else "На проверке",
                        style = velrefenTypography.caption,
                        color = ColorVelrefen.basicOnBgSecondary,
                    )
                }
            }
        }
        // The button is disabled while the list loads, since loading also runs through submit and
        // marks the form busy.
        ProfileSubmit("Добавить объект", state.form, onBackPressed::openNewProperty)
    }
}
