package ru.velrefen.modern.domain.usecase.services

import javax.inject.Inject
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.user.UserInfo

/**
 * Decides whether the order button of a service is enabled for the resident.
 */
class OrderButtonEnabledUseCase @Inject constructor() {

    /**
     * False until both the resident and the service are loaded. A debtor, or a resident whose
     * debtor status is unknown, can order only services allowed for debtors.
     */
    operator fun invoke(userInfo: UserInfo?, service: Service?): Boolean {
        if (userInfo == null || service == null) return false
        val isDebtor = userInfo.debtorInfo?.isDebtor ?: true
        return !isDebtor || service.isAllowedForDebtors
    }
}
