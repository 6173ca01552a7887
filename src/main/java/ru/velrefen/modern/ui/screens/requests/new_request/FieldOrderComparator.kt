/*
 * Orders items by fieldOrder; each compared item must be an ObjectDynamicField, otherwise the cast
 * throws ClassCastException.
 */
package ru.velrefen.modern.ui.screens.requests.new_request

import ru.velrefen.domain.models.ObjectDynamicField

class FieldOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as ObjectDynamicField).fieldOrder, (o2 as ObjectDynamicField).fieldOrder)
}
