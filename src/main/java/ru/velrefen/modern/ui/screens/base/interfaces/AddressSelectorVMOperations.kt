package ru.velrefen.modern.ui.screens.base.interfaces

/**
 * A view model whose screen lets the resident pick one of their addresses in a selector.
 */
interface AddressSelectorVMOperations {
    /**
     * Opens the selector with the addresses and the one picked now.
     */
    fun showAddressSelector()

    fun hideAddressSelector()
}
