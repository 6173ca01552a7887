package ru.velrefen.domain.models

/**
 * Parameters of a configuration item.
 */
object ConfigurationParams {

    /**
     * Services of a configuration item that have payment settings.
     */
    enum class Service {
        RADIO,
    }
}
