package ru.velrefen.domain.models

import ru.velrefen.modern.data.model.Transport
import ru.velrefen.modern.data.model.Visitor

/**
 * A pass (KPP) request being created. A single pass is for [whenDate]; a multi-use pass
 * ([isMultiUsed]) is for [fromDate] to [toDate]. Dates are "yyyy-MM-dd".
 * [isNewPassNotificationToGuestEnabled] asks the backend to notify the visitors.
 */
data class NewKppRequestModel(
    var serviceId: Long = 0L,
    var configurationItemId: Long? = null,
    var whenDate: String? = null,
    var fromDate: String? = null,
    var toDate: String? = null,
    var isMultiUsed: Boolean = false,
    var isNewPassNotificationToGuestEnabled: Boolean = false,
    var visitors: List<Visitor> = emptyList(),
    var transports: List<Transport> = emptyList(),
    var dynamicFields: List<ObjectDynamicField> = emptyList(),
)
