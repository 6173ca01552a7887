/*
 * The screens' top bar. Screens call it in three forms that name the same things differently (the
 * title, the icon on the left and its click handler); each form draws the same bar.
 */
package ru.velrefen.modern.ui.components.bars

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.velrefen.R
import ru.velrefen.modern.ui.theme.ColorVelrefen
import ru.velrefen.modern.ui.theme.velrefenTypography

/**
 * A bar with [screenTitle] at the start. With [isBackButtonVisible] a back arrow is drawn on the
 * left; an [iconRes] other than 0 is drawn on the right. Both call [navigationClickHandler].
 */
@Composable
fun AppTopBar(
    screenTitle: String,
    elevation: Dp,
    isBackButtonVisible: Boolean,
    type: AppTopBarType,
    @DrawableRes iconRes: Int,
    navigationClickHandler: () -> Unit,
) {
    AppTopBarLayout(
        title = screenTitle,
        isTitleCentered = false,
        elevation = elevation,
        type = type,
        leftIconRes = if (isBackButtonVisible) R.drawable.ic_back else 0,
        onLeftIconClick = navigationClickHandler,
        rightIconRes = iconRes,
        onRightIconClick = navigationClickHandler,
    )
}

/**
 * A bar with [title], centred or at the start, and the [backButtonIconRes] button on the left that
 * calls [onBackButtonClickAction].
 */
@Composable
fun AppTopBar(
    title: String,
    isTitleCentered: Boolean,
    type: AppTopBarType,
    @DrawableRes backButtonIconRes: Int,
    onBackButtonClickAction: () -> Unit,
) {
    AppTopBarLayout(
        title = title,
        isTitleCentered = isTitleCentered,
        elevation = 0.dp,
        type = type,
        leftIconRes = backButtonIconRes,
        onLeftIconClick = onBackButtonClickAction,
        rightIconRes = 0,
        onRightIconClick = {},
    )
}

/**
 * A bar with [title] at the start and the [leftIconResId] button on the left that calls
 * [onBackNew].
 */
@Composable
fun AppTopBar(
    title: String,
    type: AppTopBarType,
    onBackNew: () -> Unit,
    @DrawableRes leftIconResId: Int,
) {
    AppTopBarLayout(
        title = title,
        isTitleCentered = false,
        elevation = 0.dp,
        type = type,
        leftIconRes = leftIconResId,
        onLeftIconClick = onBackNew,
        rightIconRes = 0,
        onRightIconClick = {},
    )
}

/**
 * An icon resource of 0 leaves that side empty. A start-aligned title makes room for the left
 * icon; a centred one stays centred on the whole bar.
 */
@Composable
private fun AppTopBarLayout(
    title: String,
    isTitleCentered: Boolean,
    elevation: Dp,
    type: AppTopBarType,
    @DrawableRes leftIconRes: Int,
    onLeftIconClick: () -> Unit,
    @DrawableRes rightIconRes: Int,
    onRightIconClick: () -> Unit,
) {
    val titleStyle = when (type) {
        AppTopBarType.REGULAR_BAR -> velrefenTypography.h6
    }
    TopAppBar(
        backgroundColor = ColorVelrefen.basicBgForeground,
        contentColor = ColorVelrefen.basicOnBgPrimary,
        elevation = elevation,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            if (leftIconRes != 0) {
                IconButton(
                    onClick = onLeftIconClick,
                    modifier = Modifier.align(Alignment.CenterStart),
                ) {
                    Icon(painter = painterResource(leftIconRes), contentDescription = "Назад")
                }
            }
            Text(
                text = title,
                modifier = if (isTitleCentered) {
                    Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 56.dp)
                } else {
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(
                            start = if (leftIconRes != 0) 56.dp else 12.dp,
                            end = if (rightIconRes != 0) 56.dp else 12.dp,
                        )
                },
                style = titleStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (rightIconRes != 0) {
                IconButton(
                    onClick = onRightIconClick,
                    modifier = Modifier.align(Alignment.CenterEnd),
                ) {
                    Icon(
                        painter = painterResource(rightIconRes),
                        contentDescription = null,
                        tint = ColorVelrefen.basicBgAccent,
                    )
                }
            }
        }
    }
}
