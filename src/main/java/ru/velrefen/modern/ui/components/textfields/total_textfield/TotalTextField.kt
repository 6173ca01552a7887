/*
 * Draws a payment total that the resident edits, and a skeleton bar shown while the total loads.
 * TotalTextField keeps no state of its own: it hands each edit straight to onValueChange, and the
 * caller must feed the new value back as text. CurrencySuffixTransformation changes only what is
 * drawn. It appends a space and the currency symbol, and maps cursor offsets so they stay within
 * the typed digits. TotalTextFieldLoading sizes its bar from the same h5 style that the field
 * uses.
 */
package ru.velrefen.modern.ui.components.textfields.total_textfield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.components.loading.TextLineLoading
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * The editable total of a payment: large centred digits followed by [currencySymbol], with a line
 * under them. The symbol is only shown, it is not part of the text [onValueChange] reports.
 */
@Composable
fun TotalTextField(
    modifier: Modifier = Modifier,
    text: String,
    currencySymbol: String,
    onValueChange: (String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The field is controlled. Unless the caller passes the reported string back in text, the
        // typed characters are dropped on the next recomposition. The Decimal keyboard type only
        // picks the keyboard, so pasted or other characters still reach onValueChange unfiltered.
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = velrefenTypography.h5.copy(
                color = ColorVelrefen.basicOnBgPrimary,
                textAlign = TextAlign.Center,
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            visualTransformation = CurrencySuffixTransformation(" $currencySymbol"),
            cursorBrush = SolidColor(ColorVelrefen.basicBgAccent),
        )
        Divider(color = ColorVelrefen.buttonSecondaryBorderActive)
    }
}

/**
 * Placeholder of [TotalTextField] while the total loads.
 */
@Composable
fun TotalTextFieldLoading() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // Takes the number of the h5 line height and uses it as dp, so a line height of 24 gives a
        // bar 24 dp tall and 160 dp wide.
        TextLineLoading(
            modifier = Modifier.width(160.dp),
            height = velrefenTypography.h5.lineHeight.value.dp,
        )
    }
}

/**
 * Shows [suffix] after the typed text; the cursor can't move into the suffix.
 */
private class CurrencySuffixTransformation(private val suffix: String) : VisualTransformation {
    /**
     * The drawn text is the typed text followed by the suffix. For example, "150" with the symbol
     * "€" is drawn as "150 €", five characters over the original three.
     */
    override fun filter(text: AnnotatedString): TransformedText = TransformedText(
        AnnotatedString(text.text + suffix),
        object : OffsetMapping {
            // Every original offset from 0 to the text length lies before the suffix in the drawn
            // text, so it maps to itself.
            override fun originalToTransformed(offset: Int): Int = offset
            // Drawn offsets inside the suffix are clamped to the end of the typed text. With "150"
            // and suffix " €", a tap at offset 5 gives 3, so the cursor never lands in the symbol.
            override fun transformedToOriginal(offset: Int): Int = offset.coerceAtMost(text.length)
        },
    )
}
