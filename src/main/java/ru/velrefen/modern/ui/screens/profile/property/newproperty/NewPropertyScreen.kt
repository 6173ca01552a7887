/*
 * Collects a new property's type, address, area and cadastral number in saveable local state, and
 * builds a RealEstate from them when the button is pressed. The request status comes from the
 * caller's FormState; the screen itself tracks only the typed values and the chosen type.
 */
package ru.velrefen.modern.ui.screens.profile.property.newproperty

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import ru.velrefen.domain.models.profile.RealEstate
import ru.velrefen.modern.ui.screens.profile.FormState
import ru.velrefen.modern.ui.screens.profile.ProfileScaffold
import ru.velrefen.modern.ui.screens.profile.ProfileSubmit
import ru.velrefen.modern.ui.screens.profile.ProfileTextField

/**
 * The choices offered, in display order; the first one is preselected.
 */
private val propertyTypes = listOf("Квартира", "Машино-место", "Кладовая", "Нежилое помещение")

/**
 * The form of a new property; [onAdd] sends it.
 */
@Composable
fun NewPropertyScreen(form: FormState, onBackPressed: () -> Unit, onAdd: (RealEstate) -> Unit) {
    // The type starts as the first choice and holds one of the names above, which is sent as typed
    // text.
    var type by rememberSaveable { mutableStateOf(propertyTypes[0]) }
    var address by rememberSaveable { mutableStateOf("") }
    var area by rememberSaveable { mutableStateOf("") }
    var cadastralNumber by rememberSaveable { mutableStateOf("") }
    // Not scrollable, because the fields sit in a LazyColumn that scrolls on its own.
    ProfileScaffold("Новый объект", onBackPressed, scrollable = false) {
        LazyColumn(Modifier.weight(1f)) {
            propertyTypes.forEachIndexed { index, name ->
                if (index > 0) item(content = ComposableSingletonsNewPropertyScreenKt.`lambda-1`)
                item {
                    // Selection is attached to the whole row, so tapping the label selects the
                    // type just as the radio button does.
                    Row(Modifier.fillMaxWidth().selectable(type == name) { type = name }, verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(type == name, { type = name })
                        Text(name)
                    }
                }
            }
            item { ProfileTextField(address, "Адрес", { address = it }) }
            item { ProfileTextField(area, "Площадь, м²", { area = it }, KeyboardType.Decimal) }
            item { ProfileTextField(cadastralNumber, "Кадастровый номер", { cadastralNumber = it }) }
        }
        ProfileSubmit("Добавить", form) {
            // The id is sent as 0, and the area accepts a comma as the decimal separator. For
            // example, "12,5" becomes 12.5, while an empty field or text that does not parse
            // becomes 0.0.
            onAdd(RealEstate(0L, type, address.trim(), area.replace(',', '.').toDoubleOrNull() ?: 0.0, cadastralNumber.trim()))
        }
    }
}
