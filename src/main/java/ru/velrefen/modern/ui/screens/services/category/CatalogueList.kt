/*
 * What the category and subcategory screens share: a list of a category's subcategories and
 * services, loaded for the address the catalogue was opened with.
 */
package ru.velrefen.modern.ui.screens.services.category

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.velrefen.R
import ru.velrefen.domain.interactor.ServiceModelOperations
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory
import ru.velrefen.modern.ui.components.bars.AppTopBar
import ru.velrefen.modern.ui.components.bars.AppTopBarType
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.cards.servescards.ServesCardBig
import ru.velrefen.modern.ui.components.cards.servescards.servicesCountText
import ru.velrefen.modern.ui.components.dialogs.errordialog.ErrorDialogState
import ru.velrefen.modern.ui.components.loading.CardLoading
import ru.velrefen.modern.ui.screens.base.ScaffoldBase
import ru.velrefen.modern.ui.screens.base.interfaces.BaseComposeScreenState
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/** A category as loaded (null while loading). */
data class CatalogueListState(
    val category: ServiceCategory? = null,
    override val errorDialogState: ErrorDialogState = ErrorDialogState.Gone,
) : BaseComposeScreenState

/** Loads a category once; an ended session posts [logoutSideEffect], other errors show the dialog. */
abstract class CatalogueListViewModel<SE : Any>(
    private val serviceModel: ServiceModelOperations,
    private val logoutSideEffect: SE,
) : ViewModel(), ContainerHost<CatalogueListState, SE> {

    override val container = container<CatalogueListState, SE>(CatalogueListState())

    private var isLoaded = false

    fun load(categoryId: Long, configurationItemId: Long) {
        if (isLoaded) return
        isLoaded = true
        serviceModel.getCategory(categoryId, configurationItemId, { category ->
            intent { reduce { state.copy(category = category ?: ServiceCategory(id = categoryId)) } }
        }) { error ->
            intent {
                if (error?.isLogout == true) {
                    postSideEffect(logoutSideEffect)
                } else {
                    reduce {
                        state.copy(
                            category = ServiceCategory(id = categoryId),
                            errorDialogState = ErrorDialogState.Visible(error?.title, error?.errorMessage),
                        )
                    }
                }
            }
        }
    }

    fun hideErrorDialog() {
        intent { reduce { state.copy(errorDialogState = ErrorDialogState.Gone) } }
    }
}

/**
 * The list screen: [title] (else the category's name), the subcategories as rows, then the
 * services as cards; the focused service is outlined and scrolled to.
 */
@Composable
internal fun CatalogueListContent(
    title: String?,
    state: CatalogueListState,
    focusedServiceId: Long,
    onBack: () -> Unit,
    onHideErrorDialog: () -> Unit,
    onSubcategoryClick: (ServiceCategory) -> Unit,
    onServiceClick: (Service) -> Unit,
) {
    val category = state.category
    val listState = rememberLazyListState()
    LaunchedEffect(category) {
        val index = category?.services?.indexOfFirst { it.id == focusedServiceId } ?: -1
        if (index >= 0) listState.scrollToItem(category!!.subcategories.size + index)
    }
    ScaffoldBase(
        topBar = {
            AppTopBar(
                title = title?.takeIf { it.isNotEmpty() } ?: category?.name.orEmpty(),
                type = AppTopBarType.REGULAR_BAR,
                onBackNew = onBack,
                leftIconResId = R.drawable.ic_back,
            )
        },
        errorDialogState = state.errorDialogState,
        onHideErrorDialog = onHideErrorDialog,
    ) { padding ->
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (category == null) {
                items(3) { CardLoading() }
                return@LazyColumn
            }
            items(category.subcategories, key = { "sub${it.id}" }) { subcategory ->
                ButtonImageText(
                    modifier = Modifier.heightIn(min = 56.dp),
                    text = subcategory.name.orEmpty(),
                    additionalText = servicesCountText(subcategory.servicesCount),
                    onClick = { onSubcategoryClick(subcategory) },
                )
            }
            items(category.services, key = { it.id }) { service ->
                ServesCardBig(service = service, isFocused = service.id == focusedServiceId) { onServiceClick(service) }
            }
            if (category.subcategories.isEmpty() && category.services.isEmpty()) {
                item { Text(text = "Здесь пока нет услуг", style = velrefenTypography.body1, color = ColorVelrefen.basicOnBgSecondary) }
            }
        }
    }
}
