package ru.velrefen.modern.domain.interactor

/**
 * A view model with the utilities filter chips ("all" and one per address).
 */
interface UtilitiesFilterChipsViewModelOperations {

    /**
     * Selects the chip at chipsPosition and shows the debts it filters.
     */
    fun onUtilitiesFilterChipClicked(chipsPosition: Int)

    /**
     * Puts the current chips into the screen state.
     */
    fun showUtilitiesChipsList()
}
