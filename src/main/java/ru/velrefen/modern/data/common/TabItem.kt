package ru.velrefen.modern.data.common

/**
 * A tab of a tab bar, shown by its name.
 */
open class TabItem(
    val name: String,
)
