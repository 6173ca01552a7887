package ru.velrefen.modern.ui.navigation

/**
 * The calculation formulas of one tariff.
 */
object CalculationFormulasScreen : Destination {
    override val route = "calculationFormulasScreen"
}
