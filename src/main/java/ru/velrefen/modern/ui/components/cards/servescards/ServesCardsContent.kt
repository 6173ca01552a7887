// The catalogue's cards and the lambdas the committed `ComposableSingletons$…Kt` objects of this
// package wrap; this file's own name keeps its singletons class apart from theirs.
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory
import ru.velrefen.helpers.StringsHelper
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.components.cards.images.ImageCard
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Picks the Russian plural form by the last two digits. For example, 11 gives "11 услуг", 21 gives
 * "21 услуга", 3 gives "3 услуги", and 112 gives "112 услуг", because 112 % 100 is 12. 0 falls
 * through to "услуг".
 */
fun servicesCountText(count: Int): String = "$count " + when {
    count % 100 in 11..14 -> "услуг"
    count % 10 == 1 -> "услуга"
    count % 10 in 2..4 -> "услуги"
    else -> "услуг"
}

/**
 * Lets the wrapped lambdas, which are typed as Any, be called as composables.
 */
@Suppress("UNCHECKED_CAST")
private fun Any.draw() = this as @Composable () -> Unit

@Composable
fun ServesCardBig(service: Service, isFocused: Boolean = false, onClick: () -> Unit) {
    // The focus border uses the same 12dp radius as BaseCard's shape, so it follows the card's
    // corners.
    val border = if (isFocused) Modifier.border(BorderStroke(2.dp, ColorVelrefen.basicBgAccent), RoundedCornerShape(12.dp)) else Modifier
    BaseCard(modifier = Modifier.fillMaxWidth().then(border).clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // A null name shows as an empty line rather than leaving the line out.
                Text(text = service.name.orEmpty(), style = velrefenTypography.subtitle1)
                // The description is left out only when it is null. Longer text is cut to two
                // lines.
                service.description?.let {
                    Text(it, color = ColorVelrefen.basicOnBgSecondary, maxLines = 2, overflow = TextOverflow.Ellipsis, style = velrefenTypography.body2)
                }
                service.price?.let { Text(text = StringsHelper.getFormattedPriceWithCurrency(it), style = velrefenTypography.body1) }
            }
            // The wrapped lambda sits at the row's end, after the weighted column has taken the
            // remaining width.
            `ComposableSingletons$ServesCardBigKt`.lambda_1.draw()()
        }
    }
}

@Composable
fun ServesCardSmall(service: Service, onClick: () -> Unit) {
    // The fixed 150dp width keeps every card in RootCategoryCard's scrolling row the same size.
    BaseCard(modifier = Modifier.width(150.dp).clickable(onClick = onClick)) {
        Column {
            // Only the first photo is shown. With no photos, a wrapped lambda fills the image's
            // place instead.
            if (service.photos.isEmpty()) {
                `ComposableSingletons$ServesCardSmallKt`.lambda_1.draw()()
            } else {
                ImageCard(service.photos.first(), Modifier.fillMaxWidth().height(80.dp))
            }
            Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(service.name.orEmpty(), maxLines = 2, overflow = TextOverflow.Ellipsis, style = velrefenTypography.body2)
                    service.price?.let { Text(StringsHelper.getFormattedPriceWithCurrency(it), color = ColorVelrefen.basicOnBgSecondary, style = velrefenTypography.caption) }
                }
                `ComposableSingletons$ServesCardSmallKt`.lambda_2.draw()()
            }
        }
    }
}

@Composable
fun RootCategoryCard(category: ServiceCategory, onCategoryClick: () -> Unit, onServiceClick: (Service) -> Unit) {
    BaseCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(vertical = 12.dp)) {
            // Only this header row opens the category. clickable comes before padding, so the 16dp
            // padding is part of the tap area.
            Row(modifier = Modifier.clickable(onClick = onCategoryClick).padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                // The count comes from category.servicesCount, not from the size of allServices.
                ServesCategoryNameTexts(category.name.orEmpty(), category.servicesCount, Modifier.weight(1f))
                `ComposableSingletons$RootCategoryCardKt`.lambda_1.draw()()
            }
            `ComposableSingletons$RootCategoryCardKt`.lambda_2.draw()()
            // horizontalScroll comes before padding, so the 16dp inset scrolls with the cards.
            // rememberScrollState keeps the position across recompositions.
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), Arrangement.spacedBy(8.dp)) {
                // Each small card reports its own service to onServiceClick.
                category.allServices.forEach { ServesCardSmall(it) { onServiceClick(it) } }
            }
        }
    }
}

@Composable
fun RootCategoryAllServicesCard(servicesCount: Int, onClick: () -> Unit) {
    BaseCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            ServesCategoryNameTexts("Все услуги", servicesCount, Modifier.weight(1f))
            `ComposableSingletons$RootCategoryAllServicesCardKt`.lambda_1.draw()()
        }
    }
}

@Composable
fun ServesCategoryNameTexts(name: String, servicesCount: Int, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the Column, so passing weight(1f) makes the texts fill the row
    // up to the trailing element.
    Column(modifier = modifier) {
        Text(text = name, style = velrefenTypography.h6)
        // For example, a servicesCount of 5 shows "5 услуг" under the name.
        Text(text = servicesCountText(servicesCount), style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
    }
}

/**
 * The sample service for the previews sets only id, name and price.
 */
private val previewService = Service(id = 1, name = "Вызов сантехника", price = 1200.0)

/**
 * This one arrow lambda is shared by all four internal arrow values below.
 */
private val arrow: @Composable () -> Unit = {
    Icon(Icons.Filled.KeyboardArrowRight, contentDescription = null, tint = ColorVelrefen.basicOnBgSecondary)
}

internal val servesCardBigArrow = arrow
/**
 * Passing a null url makes ImageCard show only its placeholder box, with no image load.
 */
internal val servesCardSmallImage: @Composable () -> Unit = { ImageCard(null, Modifier.fillMaxWidth().height(80.dp)) }
internal val servesCardSmallArrow = arrow
internal val servesCardSmallPreview: @Composable () -> Unit = { VelrefenTheme { ServesCardSmall(previewService) {} } }
internal val rootCategoryCardArrow = arrow
internal val rootCategoryCardSpacer: @Composable () -> Unit = { Spacer(Modifier.height(12.dp)) }
internal val rootCategoryCardPreview: @Composable () -> Unit = {
    VelrefenTheme { RootCategoryCard(ServiceCategory(1, "Сантехника", 1, listOf(previewService)), {}, {}) }
}
internal val rootCategoryAllServicesCardArrow = arrow
/**
 * The preview shows "2 услуги" under the name.
 */
internal val servesCategoryNameTextsPreview: @Composable () -> Unit = { VelrefenTheme { ServesCategoryNameTexts("Уборка", 2) } }
