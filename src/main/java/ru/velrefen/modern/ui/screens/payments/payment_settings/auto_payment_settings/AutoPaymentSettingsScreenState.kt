/*
 * Defines the auto payment screen's parcelable state, its events and side effects, and the Orbit
 * reducers that change that state. The reducers are Syntax extensions, so they run only inside an
 * Orbit intent of a container with this state and side effect type. Loading is raised by the init
 * and start reducers. It is lowered by the result, not-found, screen-init, confirm-then-result and
 * error reducers. Each reducer copies the current state and changes only its own fields, so the
 * dialogs and the settings move independently. Through the custom parceler, the annotated offer
 * sentence survives saved-state restore as plain text.
 */
package ru.velrefen.modern.ui.screens.payments.payment_settings.auto_payment_settings

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.text.AnnotatedString
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.R
import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.AutoPayment
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.utils.UiText

/** Parcels an annotated string as its plain text. */
object AnnotatedStringParceler : Parceler<AnnotatedString> {
    /**
     * A null string read back becomes an empty annotated string, so a restored offerText is never
     * null.
     */
    override fun create(parcel: Parcel) = AnnotatedString(parcel.readString().orEmpty())
    /**
     * Only the text is written. Styles and annotations, including the link annotation, are not
     * restored.
     */
    override fun AnnotatedString.write(parcel: Parcel, flags: Int) = parcel.writeString(text)
}

/**
 * The auto payment of one service of an account: whether it is on, the button's text, the offer
 * sentence (its link annotated "URL"), the disable confirmation, the info dialog's text (shown
 * while set) and the error dialog.
 */
@Parcelize
@TypeParceler<AnnotatedString, AnnotatedStringParceler>
/**
 * A fresh state is loading with every dialog hidden and an empty button text, so the screen shows
 * the loading card until a reducer clears isLoading.
 */
data class AutoPaymentSettingsScreenState(
    val isLoading: Boolean = true,
    val isInvalidArgs: Boolean = false,
    val isOn: Boolean = false,
    val email: String? = null,
    val buttonText: UiText = UiText.DynamicString(""),
    val offerText: AnnotatedString = AnnotatedString(""),
    val isDisableDialogShown: Boolean = false,
    val infoDialogText: UiText? = null,
    val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : Parcelable

sealed class AutoPaymentSettingsScreenEvent {
    data object OnBackPressed : AutoPaymentSettingsScreenEvent()
    data object OnContinueButtonClick : AutoPaymentSettingsScreenEvent()
    data object OnOfferClicked : AutoPaymentSettingsScreenEvent()
    data object OnHideErrorDialog : AutoPaymentSettingsScreenEvent()
    data object OnAutoPaymentDialogOkButtonClicked : AutoPaymentSettingsScreenEvent()
    data object OnAutoPaymentDialogCancelButtonClicked : AutoPaymentSettingsScreenEvent()
    data object OnInfoDialogOkClicked : AutoPaymentSettingsScreenEvent()
}

sealed class AutoPaymentSettingsScreenSideEffect {
    /**
     * Posted by openOfferIntent with the link to open; the screen state does not hold it.
     */
    class OnOfferClicked(val url: String) : AutoPaymentSettingsScreenSideEffect()
    data object Logout : AutoPaymentSettingsScreenSideEffect()
}

private typealias Syntax = SimpleSyntax<AutoPaymentSettingsScreenState, AutoPaymentSettingsScreenSideEffect>

internal suspend fun Syntax.initInvalidArgsIntent() = reduce { state.copy(isLoading = false, isInvalidArgs = true) }

/**
 * Only raises isLoading. The screen shows the loading card until a later reducer lowers it.
 */
internal suspend fun Syntax.initAutoPaymentIntent() = reduce { state.copy(isLoading = true) }

/**
 * Same change as initAutoPaymentIntent, so a start request also replaces the card with the loading
 * card.
 */
internal suspend fun Syntax.startAutoPaymentIntent() = reduce { state.copy(isLoading = true) }

/** The started auto payment as the backend keeps it; null when it has none with that id. */
internal suspend fun Syntax.startAutoPaymentResultIntent(autoPayment: AutoPayment?) = reduce {
    // A null result keeps the previous isOn, email and button and only adds the not-found text. A
    // found payment with isOn true sets the cancel label and the connected message. With isOn
    // false it sets the continue label and the not-connected message.
    if (autoPayment == null) state.copy(isLoading = false, infoDialogText = UiText.DynamicString(NOT_FOUND))
    else state.copy(
        isLoading = false,
        isOn = autoPayment.isOn,
        email = autoPayment.email,
        buttonText = UiText.StringResource(if (autoPayment.isOn) R.string.auto_payment_cancel else R.string.button_continue),
        infoDialogText = UiText.DynamicString(if (autoPayment.isOn) "Автоплатёж подключён" else "Автоплатёж не подключён"),
    )
}

/**
 * Same info text as the null branch above; every other field stays as it was.
 */
internal suspend fun Syntax.stopAutoPaymentNotFoundIntent() =
    reduce { state.copy(isLoading = false, infoDialogText = UiText.DynamicString(NOT_FOUND)) }

/**
 * isOn comes from offerIsOn, not from autoPayment, and email becomes null when autoPayment is
 * null.
 */
internal suspend fun Syntax.initAutoPaymentSettingScreenIntent(
    offerIsOn: Boolean,
    buttonText: UiText,
    offerTextAnnotatedString: AnnotatedString,
    needToShowInfoDialog: Boolean,
    autoPayment: AutoPayment?,
) = reduce {
    // Without needToShowInfoDialog, the existing info text is kept rather than cleared, so a
    // dialog already on screen survives. With it, the text reports an accepted payment and, when
    // offerIsOn is true, also a connected auto payment.
    state.copy(
        isLoading = false,
        isOn = offerIsOn,
        email = autoPayment?.email,
        buttonText = buttonText,
        offerText = offerTextAnnotatedString,
        infoDialogText = if (!needToShowInfoDialog) state.infoDialogText
        else UiText.DynamicString(if (offerIsOn) "Платёж принят, автоплатёж подключён" else "Платёж принят"),
    )
}

/**
 * Leaves the state untouched, so opening the offer again needs another tap.
 */
internal suspend fun Syntax.openOfferIntent(url: String) = postSideEffect(AutoPaymentSettingsScreenSideEffect.OnOfferClicked(url))

/**
 * Hides the confirmation and shows loading in a single reduce.
 */
internal suspend fun Syntax.confirmAutoPaymentDialogIntent() = reduce { state.copy(isDisableDialogShown = false, isLoading = true) }

internal suspend fun Syntax.showDisableAutoPaymentDialogIntent() = reduce { state.copy(isDisableDialogShown = true) }

internal suspend fun Syntax.hideAutoPaymentDialogIntent() = reduce { state.copy(isDisableDialogShown = false) }

internal suspend fun Syntax.showInfoDialogIntent(mainText: UiText) = reduce { state.copy(infoDialogText = mainText) }

internal suspend fun Syntax.hideInfoDialogIntent() = reduce { state.copy(infoDialogText = null) }

/**
 * A null error model still shows the dialog, with a null title and message.
 */
internal suspend fun Syntax.showErrorDialogIntent(errorModel: ErrorModelNew?) = reduce {
    // Also clears isLoading, so the screen leaves the loading card behind the dialog.
    state.copy(isLoading = false, errorDialogState = ErrorDialogState.Visible(errorModel?.title, errorModel?.errorMessage))
}

/**
 * Only hides the dialog; isLoading stays false as the error reducer left it.
 */
internal suspend fun Syntax.hideErrorDialogIntent() = reduce { state.copy(errorDialogState = ErrorDialogState.Gone) }

/**
 * Shared by the null branch of startAutoPaymentResultIntent and by stopAutoPaymentNotFoundIntent.
 */
private const val NOT_FOUND = "Автоплатёж не найден"
