/*
 * Nests a single-method callback that model operations call on success.
 */
package ru.velrefen.app.screens._base.controller

interface MVC {
    interface ModelOperations {
        fun interface OnSuccessListener {
            fun onSuccess()
        }
    }
}
