package ru.velrefen.modern.ui.screens.services

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.cards.servescards.RootCategoryAllServicesCard
import ru.velrefen.modern.ui.components.cards.servescards.RootCategoryCard
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.services.components.AddressSelectorDialog
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** The catalogue's root: the chosen address, the card of all services and a card per category. */
@Composable
fun ServicesScreen(
    activity: FragmentActivity,
    viewModel: ServicesViewModel,
    focusedAddressId: Long,
    focusedServiceId: Long,
    navController: NavHostController,
) {
    LaunchedEffect(Unit) { viewModel.init(navController, focusedAddressId, focusedServiceId) }
    val state = viewModel.collectAsState().value
    ScaffoldBase(
        topBar = { AppTopBar(title = "Услуги", type = AppTopBarType.REGULAR_BAR, onBackNew = {}, leftIconResId = 0) },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = viewModel::hideErrorDialog,
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                ButtonImageText(
                    modifier = Modifier.heightIn(min = 64.dp),
                    text = state.selectedAddress?.address?.location ?: "Адрес не выбран",
                    additionalText = if (state.addresses.size > 1) "Сменить" else null,
                    onClick = { if (state.addresses.size > 1) viewModel.showAddressSelector() },
                )
            }
            val categories = state.categories
            when {
                categories == null -> items(3) { CardLoading() }
                categories.isEmpty() -> item {
                    Text(text = "По этому адресу услуг нет", style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgSecondary)
                }
                else -> {
                    item { RootCategoryAllServicesCard(servicesCount = state.servicesCount, onClick = viewModel::onAllServicesClick) }
                    items(categories, key = { it.id }) { category ->
                        RootCategoryCard(
                            category = category,
                            onCategoryClick = { viewModel.onCategoryClick(category) },
                            onServiceClick = { viewModel.onEvent(ServicesScreenEvent.OnServiceCardClick(it.id)) },
                        )
                    }
                }
            }
        }
    }
    AddressSelectorDialog(
        state = state.addressSelectorState,
        onSelect = viewModel::onAddressSelected,
        onDismiss = viewModel::hideAddressSelector,
    )
}
