/*
 * Draws one intercom's calls history from CallsHistoryScreenState, with the intercom's name passed
 * in as plain text. While calls is null the screen shows a spinner. After that, a lazy column
 * shows the name heading, an empty-list message when there are no calls, and one card per call
 * with its date, time and answered or missed label. The back button and dismissing the error
 * dialog both call onBackPressed, so after a failed load, closing the dialog leaves the screen.
 */
package ru.velrefen.modern.features.intercom.presentation.screens.intercoms.callshistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.helpers.DatesHelper
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.components.loading.VelrefenInfiniteProgressIndicator
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The calls of the [intercom] in the order of [state], each with its time and whether it was answered. */
@Composable
fun CallsHistoryScreen(
    intercom: String,
    state: CallsHistoryScreenState,
    onBackPressed: () -> Unit,
) {
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.intercom_calls_history),
                isTitleCentered = false,
                type = AppTopBarType.REGULAR_BAR,
                backButtonIconRes = R.drawable.ic_back,
                onBackButtonClickAction = onBackPressed,
            )
        },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = onBackPressed,
    ) { padding ->
        val calls = state.calls
        // Null means the calls are still loading, which is different from an empty list.
        if (calls == null) {
            VelrefenInfiniteProgressIndicator(Modifier.fillMaxSize())
            return@ScaffoldBase
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The name heading is always the first item, even when there are no calls.
            item { Text(intercom, style = velrefenTypography.h6) }
            if (calls.isEmpty()) item {
                Text(stringResource(R.string.calls_history_empty), style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgSecondary)
            }
            // Calls appear in the order the state holds them, keyed by call id, and ids must be
            // unique within the list.
            items(calls, key = { it.id }) { call ->
                BaseCard(modifier = Modifier.fillMaxWidth()) {
                    // The date part comes from DatesHelper.getFormattedDate and is blank when that
                    // returns null. The time part is everything after the first 'T' of dateTime,
                    // so "…T18:42" gives "18:42"; without a 'T' the whole string repeats. Answered
                    // and missed calls pass different colour values for the label, and onClick
                    // does nothing.
                    ButtonImageText(
                        modifier = Modifier.height(56.dp),
                        text = "${DatesHelper.getFormattedDate(call.dateTime).orEmpty()}, ${call.dateTime.substringAfter('T')}",
                        additionalText = stringResource(if (call.isAnswered) R.string.call_answered else R.string.call_missed),
                        additionalTextColor = if (call.isAnswered) 0L else 0xFFD84A38,
                        onClick = {},
                    )
                }
            }
        }
    }
}
