/*
 * Draws a full-width row with a themed checkbox on the left and a text label after it. The
 * component keeps no state of its own. The caller passes the checked value and gets each toggle
 * through the callback, and must feed the new value back for the box to change. The preview shows
 * this loop with remembered state.
 */
package ru.velrefen.modern.ui.components.textfields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Every instance uses this same tag so UI tests can find the checkbox. A screen with several of
 * these rows gives several matches for it.
 */
const val CHECKBOX_TEST_TAG = "checkbox_test_tag"

@Composable
fun CheckBoxTextFieldReversed(
    modifier: Modifier = Modifier,
    text: String,
    isSelected: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tap passes the requested value to onCheckedChange. The box only follows isSelected, so
        // a caller that ignores the callback leaves it unchanged.
        Checkbox(
            checked = isSelected, onCheckedChange = onCheckedChange,
            modifier = Modifier.testTag(CHECKBOX_TEST_TAG),
            colors = CheckboxDefaults.colors(
                checkedColor = ColorVelrefen.buttonPrimaryBgActive,
                uncheckedColor = ColorVelrefen.buttonSecondaryBorderActive
            )
        )
        // Only the checkbox reacts to taps. The label has no click handler.
        Text(
            text = text,
            textAlign = TextAlign.Start,
            style = velrefenTypography.body1
        )
    }
}

@Preview(showBackground = true, name = "Checkbox 2 textfield Reversed")
@Composable
private fun CheckBoxTextFieldReversedPreview() {
    VelrefenTheme {
        // The callback writes the new value here. Recomposition then passes it back in as
        // isSelected, which makes the preview box toggle.
        var isChecked by remember { mutableStateOf(false) }
        CheckBoxTextFieldReversed(
            text = "Am förlorat ett mail",
            isSelected = isChecked,
            onCheckedChange = { isChecked = it }
        )
    }
}
