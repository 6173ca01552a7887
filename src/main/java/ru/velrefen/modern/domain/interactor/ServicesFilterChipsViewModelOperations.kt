package ru.velrefen.modern.domain.interactor

/**
 * A view model with the services filter chips (all, not paid, paid).
 */
interface ServicesFilterChipsViewModelOperations {

    /**
     * Selects the chip at chipsPosition and loads the bills it filters.
     */
    fun onServicesFilterChipClicked(chipsPosition: Int)

    /**
     * Puts the current chips into the screen state.
     */
    fun showServicesChipsList()
}
