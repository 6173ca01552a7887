package ru.velrefen.domain.interactor

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.domain.models.Properties

/**
 * The features switched on for the resident. Callbacks come on the main thread.
 */
interface PropertiesModelOperations {

    fun getProperties(
        onSuccess: (Properties) -> Unit,
        onError: (ErrorModelNew?) -> Unit,
    )
}
