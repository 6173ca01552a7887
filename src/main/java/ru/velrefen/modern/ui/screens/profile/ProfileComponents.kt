/*
 * Shared Compose building blocks for the profile screens, each driven by a FormState that the
 * caller's view model keeps. ProfileScaffold frames a screen, shows the form's error dialog and
 * goes back once the form is done. ProfileSubmit shows the backend's refusal above the send
 * button. EditFieldScreen combines these with one ProfileTextField into a whole editing screen.
 * The composables hold only the text being typed; everything about the request lives in the
 * FormState passed in.
 */
package ru.velrefen.modern.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * A profile screen: the top bar with back, the error dialog of [form], and [content] in a column.
 * Once [form] is done the screen goes back. Screens with a lazy list turn [scrollable] off.
 */
@Composable
fun ProfileScaffold(
    title: String,
    onBackPressed: () -> Unit,
    form: FormState = FormState(),
    onHideErrorDialog: () -> Unit = {},
    overlay: @Composable BoxScope.() -> Unit = {},
    scrollable: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The effect is keyed on Unit, so it calls onBackPressed once when isDone turns true. It does
    // not call it again on later recompositions while isDone stays true.
    if (form.isDone) LaunchedEffect(Unit) { onBackPressed() }
    ScaffoldBase(
        topBar = {
            AppTopBar(title = title, type = AppTopBarType.REGULAR_BAR, onBackNew = onBackPressed, leftIconResId = R.drawable.ic_back)
        },
        errorDialogState = form.errorDialogState,
        onHideErrorDialog = onHideErrorDialog,
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // A screen holding a LazyColumn passes scrollable = false, since a lazy list cannot be
            // measured inside a vertically scrolling parent that gives it unbounded height.
            val scroll = if (scrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier
            // Padding is applied after the scroll modifier, so it scrolls along with the content
            // instead of staying fixed around it.
            Column(Modifier.fillMaxSize().then(scroll).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
            // Drawn after the column in the same Box, so the overlay sits on top of the content.
            overlay()
        }
    }
}

/**
 * A full-width, single-line outlined field. The caller holds the value and must update it in
 * onValueChange, or typing has no visible effect.
 */
@Composable
fun ProfileTextField(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}

/**
 * The backend's refusal of the form, if any, and the button that sends it (off while busy).
 */
@Composable
fun ProfileSubmit(text: String, form: FormState, onClick: () -> Unit) {
    // Shown only while the form carries a refusal message. submit in ProfileBaseViewModel clears
    // the message at the start of each request.
    form.error?.let { Text(it, color = MaterialTheme.colors.error, style = velrefenTypography.body2) }
    // Disabled while the request runs, so a second tap cannot send the form twice.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(48.dp),
        enabled = !form.isBusy,
        colors = ButtonDefaults.buttonColors(ColorVelrefen.buttonPrimaryBgActive, ColorVelrefen.basicOnBgOnAccent),
    ) { Text(text) }
}

/**
 * A value under its label; a tap opens its editing.
 */
@Composable
fun InfoRow(label: String, value: String?, onClick: () -> Unit) {
    // Background comes before clickable, and clickable before padding, so the whole padded row
    // reacts to taps.
    Column(
        Modifier.fillMaxWidth().background(ColorVelrefen.basicBgForeground).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(label, style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
        // Null, empty and blank values all show the placeholder text.
        Text(value?.takeIf { it.isNotBlank() } ?: "Не указано", style = velrefenTypography.body1)
    }
}

/**
 * Editing of one value, saved with [onSave].
 */
@Composable
fun EditFieldScreen(
    title: String,
    label: String,
    value: String,
    keyboardType: KeyboardType,
    form: FormState,
    onHideErrorDialog: () -> Unit,
    onSave: (String) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Seeded from value only on first composition and kept across configuration changes. Later
    // changes to value do not reset the typed text.
    var text by rememberSaveable { mutableStateOf(value) }
    ProfileScaffold(title, onBackPressed, form, onHideErrorDialog) {
        ProfileTextField(text, label, { text = it }, keyboardType)
        // Sends the text exactly as typed; any trimming is left to onSave.
        ProfileSubmit("Сохранить", form) { onSave(text) }
    }
}
