/*
 * HouseInfoFragment and what the committed `ComposableSingletons$HouseInfoFragmentKt` lambdas call
 * (list items, previews). Not named HouseInfoFragment.kt, so Compose's own singletons class for it
 * does not clash with the committed one.
 */
package ru.velrefen.modern.ui.screens.house_info.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import ru.velrefen.R
import ru.velrefen.domain.models.Address
import ru.velrefen.modern.data.model.HouseDocument
import ru.velrefen.modern.ui.components.buttons.ButtonImageText
import ru.velrefen.modern.ui.components.cards.BaseCard
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * The selected [address] (a tap opens the selector), the house photo over a plain box (a tap opens
 * the photos full screen), the house's figures and its documents.
 */
@Composable
fun HouseInfoFragment(
    address: Address?,
    houseImageUrl: String,
    additionalHouseInfoFragmentData: AdditionalHouseInfoFragmentData?,
    documents: List<HouseDocument>,
    onAddressClick: () -> Unit,
    onPhotoClick: () -> Unit,
    onDocumentClick: (HouseDocument) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is extended with fillMaxSize, so the list takes all the space its
    // parent allows, and items sit 12 dp apart inside 16 dp side padding.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The same spacer opens and closes the list, and there is no vertical content padding.
        // With the 12 dp gap after it, the address card starts 16 dp (4 + 12) below the top.
        item(content = `ComposableSingletons$HouseInfoFragmentKt`.lambda_1.asItem())
        item {
            // The whole card is one click target. With a null address the location line is empty,
            // but the card and its change-address line still show.
            BaseCard(modifier = Modifier.fillMaxWidth().clickable(onClick = onAddressClick)) {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.house_info_address), style = velrefenTypography.caption, color = ColorVelrefen.basicOnBgSecondary)
                    Text(address?.location.orEmpty(), style = velrefenTypography.body1)
                    Text(stringResource(R.string.house_info_change_address), style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgLink)
                }
            }
        }
        // A blank URL, such as the screen state's default empty string, leaves the photo item out
        // entirely, so no grey box appears before a photo URL is known.
        if (houseImageUrl.isNotBlank()) item {
            // The box keeps a 16:9 shape from the full item width, which reserves the space before
            // the image loads. For example, on a 360 dp screen the item is 328 dp wide (minus 2 ×
            // 16 padding) and 184.5 dp high.
            Box(
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f)
                    .background(ColorVelrefen.basicBgSkeleton).clickable(onClick = onPhotoClick),
                contentAlignment = Alignment.Center,
            ) {
                // The label is drawn first and the image on top. A loaded image covers the label,
                // and until then the label shows on the skeleton colour.
                Text(stringResource(R.string.photos), style = velrefenTypography.subtitle1)
                // matchParentSize fits the image to the box without changing the box's size, and
                // Crop fills the 16:9 area, trimming whatever does not fit.
                AsyncImage(houseImageUrl, null, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
            }
        }
        // Without figures the item is left out rather than shown as an empty card.
        additionalHouseInfoFragmentData?.let { item { AdditionalHouseInfoFragment(it) } }
        if (documents.isNotEmpty()) {
            // The title is added only together with at least one document, so an empty list shows
            // neither.
            item(content = `ComposableSingletons$HouseInfoFragmentKt`.lambda_2.asItem())
            // One card per document in the given order. No key is passed, so items are identified
            // by position.
            items(documents) { document ->
                BaseCard(modifier = Modifier.fillMaxWidth()) {
                    // The click hands back the whole HouseDocument, not just its name, and each
                    // document row is fixed at 56 dp high.
                    ButtonImageText(modifier = Modifier.height(56.dp), text = document.name, onClick = { onDocumentClick(document) })
                }
            }
        }
        // The closing spacer follows the 12 dp gap after the last item, which leaves 16 dp below
        // the content.
        item(content = `ComposableSingletons$HouseInfoFragmentKt`.lambda_1.asItem())
    }
}

/**
 * The committed lambda as the item content it is. A cast to the function type itself would check
 * the arity Kotlin sees before the Compose compiler adds the composer, and fail.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.asItem(): T = this as T

/** The house's figures; the cadastral number and construction date unfold from the chevron row. */
@Composable
fun AdditionalHouseInfoFragment(data: AdditionalHouseInfoFragmentData) {
    // The fold state starts folded and lives only in the composition. Scrolling the card out of
    // the list and back, or recreating the screen, folds it again. remember has no key, so new
    // data keeps the current fold.
    var isUnfolded by remember { mutableStateOf(false) }
    BaseCard(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(vertical = 8.dp)) {
            // Each figure row hides itself when its value is blank, so a missing figure takes no
            // space.
            Figure(R.string.house_info_living_space, data.livingSpace)
            Figure(R.string.house_info_flats_count, data.flatsCount)
            Figure(R.string.house_info_common_space, data.commonSpace)
            Figure(R.string.house_info_entrances_count, data.entrancesCount)
            // With the chevron off, the two extra figures never show, whatever the fold state is.
            if (data.isChevronShown) {
                // When unfolded, the two rows appear above the toggle line, which then shows the
                // "less" text instead of "more".
                if (isUnfolded) {
                    Figure(R.string.house_info_cadastral_number, data.cadastralNumber)
                    Figure(R.string.house_info_date_of_construction, data.dateOfConstruction)
                }
                // The toggle spans the full width, and clickable comes before padding, so the
                // padded area is part of the tap target.
                Text(
                    text = stringResource(if (isUnfolded) R.string.house_info_less else R.string.house_info_more),
                    modifier = Modifier.fillMaxWidth().clickable { isUnfolded = !isUnfolded }.padding(16.dp, 8.dp),
                    style = velrefenTypography.body2,
                    color = ColorVelrefen.basicOnBgLink,
                )
            }
        }
    }
}

@Composable
private fun Figure(label: Int, value: String) {
    // A blank value such as "" or "  " returns before any layout, so the label is dropped as well.
    if (value.isBlank()) return
    // The label gets the width left over by weight 1, which pushes the value to the right end. A
    // long label wraps instead of squeezing the value.
    Row(Modifier.fillMaxWidth().padding(16.dp, 6.dp)) {
        Text(stringResource(label), modifier = Modifier.weight(1f), style = velrefenTypography.body2, color = ColorVelrefen.basicOnBgSecondary)
        Text(value, style = velrefenTypography.body2)
    }
}

/** lambda_1: the space above and below the list's content. */
@Composable
fun HouseInfoListSpacer() {
    Spacer(Modifier.height(4.dp))
}

/** lambda_2: the documents' title. */
@Composable
fun HouseInfoDocumentsTitle() {
    Text(stringResource(R.string.house_info_documents), style = velrefenTypography.h6)
}

/**
 * Sample figures shared by two previews. The last argument is true so the fold can be tried.
 */
private val previewData = AdditionalHouseInfoFragmentData(
    "18 432,6 м²", "312", "3 120,4 м²", "4", "77:09:0001011:1045", "30.11.2016", true
)

/** lambda_3: the fragment with a house's data. */
@Composable
fun HouseInfoFragmentPreviewContent() {
    // A non-blank image name brings in the photo item, and the one document brings in the
    // documents' title. All three handlers do nothing.
    HouseInfoFragment(
        Address("г. Москва, ул. Лесная, д. 12, корп. 2, кв. 45"), "facade.jpg", previewData,
        listOf(HouseDocument("Технический паспорт дома.pdf")), {}, {}, {},
    )
}

/** lambda_5: the fragment before the house's data has loaded. */
@Composable
fun HouseInfoFragmentEmptyPreviewContent() {
    // Every optional part is off: the location line is empty, and no photo, figures or documents
    // appear, so only the address card sits between the spacers.
    HouseInfoFragment(null, "", null, emptyList(), {}, {}, {})
}

/** lambda_7: the house's figures alone. */
@Composable
fun AdditionalHouseInfoFragmentPreviewContent() {
    AdditionalHouseInfoFragment(previewData)
}

@Preview
@Composable
private fun HouseInfoFragmentPreview() {
    (`ComposableSingletons$HouseInfoFragmentKt`.lambda_4 as @Composable () -> Unit)()
}

@Preview
@Composable
private fun HouseInfoFragmentEmptyPreview() {
    (`ComposableSingletons$HouseInfoFragmentKt`.lambda_6 as @Composable () -> Unit)()
}

@Preview
@Composable
private fun AdditionalHouseInfoFragmentPreview() {
    (`ComposableSingletons$HouseInfoFragmentKt`.lambda_7 as @Composable () -> Unit)()
}
