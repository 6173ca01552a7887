package ru.velrefen.domain.models

/**
 * The resident's addresses. [isVerified] is true once the resident is confirmed to live at them;
 * [basicConfigurationItem] is the resident's base (main) address.
 */
data class ConfigurationItemsList(
    val isVerified: Boolean = false,
    val configurationItems: List<ConfigurationItem>? = null,
    val basicConfigurationItem: ConfigurationItem? = null,
)
