package ru.velrefen.modern.ui.components.bars

/**
 * Kinds of [AppTopBar]. REGULAR_BAR: one line, the title in the theme's h6 style on the
 * foreground colour.
 */
enum class AppTopBarType {
    REGULAR_BAR,
}
