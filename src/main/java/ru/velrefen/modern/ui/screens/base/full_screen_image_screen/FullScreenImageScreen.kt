/*
 * A full-screen swipeable image viewer whose page position lives in FullScreenImageViewModel. The
 * pager starts at the model's saved page, and each page the pager reports as current goes back to
 * the model through onPageChanged, so model state and pager stay in step. Each page loads its
 * image through Coil's async painter.
 */
package ru.velrefen.modern.ui.screens.base.full_screen_image_screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import org.orbitmvi.orbit.compose.collectAsState
import ru.velrefen.R
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * Shows the images of [imageListUrls] one per page on a black background, swiped sideways, with a
 * back button and, when [showCounter] is set, "2 / 5" above them. Each page shows a plain box in
 * the image's place until the image has loaded.
 */
@Composable
fun FullScreenImageScreen(
    model: FullScreenImageViewModel,
    imageListUrls: List<String>,
    showCounter: Boolean,
    onBackPressed: () -> Unit,
) {
    val state = model.collectAsState().value
    // The saved page is clamped to the list: with 3 images, a saved page of 5 starts at 2, and an
    // empty list gives the range 0..0, so it starts at 0. rememberPagerState reads initialPage
    // only when the state is first created.
    val pagerState = rememberPagerState(
        initialPage = state.currentPage.coerceIn(0, (imageListUrls.size - 1).coerceAtLeast(0)),
        pageCount = { imageListUrls.size },
    )
    // Keyed on pagerState, so there is one collector per pager state. snapshotFlow emits the
    // current page first and then each distinct change.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page -> model.onPageChanged(page) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                val painter = rememberAsyncImagePainter(imageListUrls[it])
                // The placeholder and the Image share the centered Box, and the Image is drawn
                // later, so it covers the placeholder once loaded. Loading, error and empty
                // painter states all keep the placeholder.
                if (painter.state !is AsyncImagePainter.State.Success) Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(4f / 3f)
                        .background(ColorVelrefen.basicOnBgSecondary),
                )
                Image(painter, null, Modifier.fillMaxSize())
            }
        }
        IconButton(
            onClick = onBackPressed,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(4.dp),
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "Назад",
                tint = Color.White,
            )
        }
        if (showCounter && imageListUrls.isNotEmpty()) {
            // currentPage is zero-based, so the first of 4 images reads "1 / 4".
            Text(
                text = "${pagerState.currentPage + 1} / ${imageListUrls.size}",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 16.dp),
                style = velrefenTypography.body1,
                color = Color.White,
            )
        }
    }
}
