/*
 * CardLoading and the two lambdas that `ComposableSingletons$CardLoadingKt` (in
 * ComposableSingletonsCardLoading.kt) wraps: lambda_1 is the card's placeholder content and
 * lambda_2 the preview. This file has another name than CardLoading.kt, so the Compose compiler's
 * own singletons class for it does not clash with that object.
 */
package ru.velrefen.modern.ui.components.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.theme.VelrefenTheme

/**
 * Placeholder for a card whose content is loading: a card with three text-line placeholders.
 */
@Composable
fun CardLoading(modifier: Modifier = Modifier) {
    BaseCard(
        modifier = modifier.fillMaxWidth(),
        content = `ComposableSingletons$CardLoadingKt`.lambda_1 as @Composable () -> Unit,
    )
}

@Preview
@Composable
private fun CardLoadingPreview() {
    (`ComposableSingletons$CardLoadingKt`.lambda_2 as @Composable () -> Unit)()
}

/**
 * The card's content: a title line and two shorter text lines.
 */
internal val cardLoadingContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TextLineLoading(modifier = Modifier.fillMaxWidth(0.6f), height = 18.dp)
        TextLineLoading(modifier = Modifier.fillMaxWidth(), height = 14.dp)
        TextLineLoading(modifier = Modifier.fillMaxWidth(0.8f), height = 14.dp)
    }
}

internal val cardLoadingPreview: @Composable () -> Unit = {
    VelrefenTheme {
        CardLoading(modifier = Modifier.padding(16.dp))
    }
}
