package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import ru.velrefen.domain.models.Properties

/**
 * A null properties hides the addresses tab and the QR payment (open requisites) button; both fields change
 * in one reduce.
 */
internal class LoadPropertiesIntent(
    private val properties: Properties?
) {
    suspend operator fun SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>.invoke() {
        reduce {
            state.copy(
                tabsState = state.tabsState.copy(isAddressesTabShown = properties?.isAddressesActive ?: false),
                isQrPaymentAvailable = properties?.isOpenRequisiteActive ?: false
            )
        }
    }
}
