/*
 * The cards of the services catalogue and the lambdas that the committed
 * `ComposableSingletons$…Kt` objects of this package wrap. This file has another name than the
 * cards, so the Compose compiler's own singletons class for it does not clash with those objects.
 */
package ru.velrefen.modern.ui.components.cards.servescards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ru.velrefen.domain.models.Service
import ru.velrefen.domain.models.ServiceCategory
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.components.cards.images.ImageCard
import ru.velrefen.modern.ui.screens.services.components.priceText
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.VelrefenTheme
import ru.velrefen.modern.ui.theme.velrefenTypography

/** "1 услуга", "3 услуги", "5 услуг". */
fun servicesCountText(count: Int): String {
    val word = when {
        count % 100 in 11..14 -> "услуг"
        count % 10 == 1 -> "услуга"
        count % 10 in 2..4 -> "услуги"
        else -> "услуг"
    }
    return "$count $word"
}

/** A service in a list: its name, description and price; a focused one is outlined. */
@Composable
fun ServesCardBig(service: Service, modifier: Modifier = Modifier, isFocused: Boolean = false, onClick: () -> Unit) {
    BaseCard(
        modifier = modifier
            .fillMaxWidth()
            .then(if (isFocused) Modifier.border(BorderStroke(2.dp, ColorVelrefen.basicBgAccent), RoundedCornerShape(12.dp)) else Modifier)
            .clickable(onClick = onClick),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(text = service.name.orEmpty(), style = velrefenTypography.subtitle1)
                service.description?.let {
                    Text(
                        text = it,
                        style = velrefenTypography.body2,
                        color = ColorVelrefen.basicOnBgSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                service.price?.let { Text(text = priceText(it), style = velrefenTypography.body1) }
            }
            (`ComposableSingletons$ServesCardBigKt`.lambda_1 as @Composable () -> Unit)()
        }
    }
}

/** A service in a category's row: its first photo, name and price. */
@Composable
fun ServesCardSmall(service: Service, onClick: () -> Unit) {
    BaseCard(modifier = Modifier.width(150.dp).clickable(onClick = onClick)) {
        Column {
            if (service.photos.isEmpty()) {
                (`ComposableSingletons$ServesCardSmallKt`.lambda_1 as @Composable () -> Unit)()
            } else {
                ImageCard(url = service.photos.first(), modifier = Modifier.fillMaxWidth().height(80.dp))
            }
            Row(modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = service.name.orEmpty(), style = velrefenTypography.body2, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    service.price?.let { Text(text = priceText(it), style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary) }
                }
                (`ComposableSingletons$ServesCardSmallKt`.lambda_2 as @Composable () -> Unit)()
            }
        }
    }
}

/** A root category: its name and count, then a row of its services. */
@Composable
fun RootCategoryCard(category: ServiceCategory, onCategoryClick: () -> Unit, onServiceClick: (Service) -> Unit) {
    BaseCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(vertical = 12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onCategoryClick).padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ServesCategoryNameTexts(name = category.name.orEmpty(), servicesCount = category.servicesCount, modifier = Modifier.weight(1f))
                (`ComposableSingletons$RootCategoryCardKt`.lambda_1 as @Composable () -> Unit)()
            }
            (`ComposableSingletons$RootCategoryCardKt`.lambda_2 as @Composable () -> Unit)()
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                category.services.forEach { service -> ServesCardSmall(service) { onServiceClick(service) } }
            }
        }
    }
}

/** The card that opens every service of the address. */
@Composable
fun RootCategoryAllServicesCard(servicesCount: Int, onClick: () -> Unit) {
    BaseCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            ServesCategoryNameTexts(name = "Все услуги", servicesCount = servicesCount, modifier = Modifier.weight(1f))
            (`ComposableSingletons$RootCategoryAllServicesCardKt`.lambda_1 as @Composable () -> Unit)()
        }
    }
}

/** A category's name with how many services it has. */
@Composable
fun ServesCategoryNameTexts(name: String, servicesCount: Int, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(text = name, style = velrefenTypography.h6)
        Text(text = servicesCountText(servicesCount), style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
    }
}

@Preview
@Composable
private fun ServesCardsPreview() {
    Column {
        (`ComposableSingletons$ServesCardSmallKt`.lambda_3 as @Composable () -> Unit)()
        (`ComposableSingletons$RootCategoryCardKt`.lambda_3 as @Composable () -> Unit)()
        (`ComposableSingletons$ServesCategoryNameTextsKt`.lambda_1 as @Composable () -> Unit)()
    }
}

private val previewService = Service(id = 1, name = "Вызов сантехника", description = "Устранение протечек", price = 1200.0)

private val arrow: @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = null, tint = ColorVelrefen.basicOnBgSecondary)
}

internal val ComposableSingletonsServesCardBigLambda1: @Composable () -> Unit = arrow

internal val ComposableSingletonsServesCardSmallLambda1: @Composable () -> Unit = {
    ImageCard(url = null, modifier = Modifier.fillMaxWidth().height(80.dp))
}

internal val ComposableSingletonsServesCardSmallLambda2: @Composable () -> Unit = arrow

internal val ComposableSingletonsServesCardSmallLambda3: @Composable () -> Unit = {
    VelrefenTheme { ServesCardSmall(previewService) {} }
}

internal val ComposableSingletonsRootCategoryCardLambda1: @Composable () -> Unit = arrow

internal val ComposableSingletonsRootCategoryCardLambda2: @Composable () -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val ComposableSingletonsRootCategoryCardLambda3: @Composable () -> Unit = {
    VelrefenTheme {
        RootCategoryCard(ServiceCategory(id = 1, name = "Сантехника", servicesCount = 1, services = listOf(previewService)), {}, {})
    }
}

internal val ComposableSingletonsRootCategoryAllServicesCardLambda1: @Composable () -> Unit = arrow

internal val ComposableSingletonsServesCategoryNameTextsLambda1: @Composable () -> Unit = {
    VelrefenTheme { Box { ServesCategoryNameTexts(name = "Уборка", servicesCount = 2) } }
}
