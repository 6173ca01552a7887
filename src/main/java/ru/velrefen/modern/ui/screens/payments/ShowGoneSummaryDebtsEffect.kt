/*
 * Suspend effect that runs ShowGoneSummaryDebtsAction through Orbit's reduce with the given debts
 * list.
 */
package ru.velrefen.modern.ui.screens.payments

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import ru.velrefen.domain.models.ConfigurationItem
import ru.velrefen.domain.models.PaymentInfo
import ru.velrefen.modern.domain.PaymentType

/**
 * Each list element maps a configuration item to its payments, keyed by PaymentInfo.Type.
 */
class ShowGoneSummaryDebtsEffect(
    private val debtsList: List<Map<ConfigurationItem, Map<PaymentInfo.Type, PaymentType>>>
) : suspend (SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) -> Unit {
    /**
     * The action is built anew on each call around the same list reference.
     */
    override suspend fun invoke(syntax: SimpleSyntax<PaymentsScreenState, PaymentsScreenSideEffect>) = syntax.reduce(
        ShowGoneSummaryDebtsAction(
            debtsList = debtsList
        )
    )
}
