package ru.velrefen.modern.data.model

import ru.velrefen.modern.data.common.TabItem

/**
 * A tab named [title] with a counter badge; a count of 0 shows no badge.
 */
class BaseTabItem(
    val title: String,
    val badgeContent: Long = 0L,
) : TabItem(title)
