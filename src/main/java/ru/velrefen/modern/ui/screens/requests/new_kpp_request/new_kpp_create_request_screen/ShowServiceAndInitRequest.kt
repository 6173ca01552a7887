/*
 * Extension run inside an Orbit intent. It copies the service's three pass flags into the state
 * through reduce.
 */
package ru.velrefen.modern.ui.screens.requests.new_kpp_request.new_kpp_create_request_screen

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.velrefen.domain.models.Service

suspend fun SimpleSyntax<NewKppCreateRequestState, NewKppCreateRequestSideEffect>.showServiceAndInitRequest(
    service: Service
) {
    // Here service cannot be null, so the flags are copied as they are, with no false default.
    reduce {
        state.copy(
            isReusablePassAllowed = service.isReusablePassAllowed,
            isCarPassAllowed = service.isCarPassAllowed,
            isNewPassNotificationToGuestEnabled = service.isNewPassNotificationToGuestEnable
        )
    }
}
