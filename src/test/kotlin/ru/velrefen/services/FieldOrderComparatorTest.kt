/*
 * Checks that FieldOrderComparator puts fields with no order first and then sorts the rest by
 * ascending order.
 */
package ru.velrefen.services

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.velrefen.domain.models.ObjectDynamicField
import ru.velrefen.modern.ui.screens.requests.new_request.FieldOrderComparator

class FieldOrderComparatorTest {
    @Test fun fieldsGoByOrderWithUnorderedFirstAndTiesKept() {
        val fields = listOf(
            ObjectDynamicField(id = 1, fieldOrder = 3),
            ObjectDynamicField(id = 2, fieldOrder = null),
            ObjectDynamicField(id = 3, fieldOrder = 1),
            ObjectDynamicField(id = 4, fieldOrder = 3),
        )
        // Ids 1 and 4 share order 3 and keep their input order, since sortedWith is stable.
        assertEquals(listOf(2L, 3L, 1L, 4L), fields.sortedWith(FieldOrderComparator()).map { it.id })
    }
}
