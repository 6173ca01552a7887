/*
 * The back actions and side-effect handlers the services routes hand to their screens.
 */
package ru.velrefen.modern.ui.navigation.services

import androidx.fragment.app.FragmentActivity
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.modern.ui.screens.services.category.CategorySideEffect
import ru.velrefen.utils.isCommonAuth
import ru.velrefen.utils.isMoeAuth

/**
 * Back from a screen that has nothing under it in its graph: the activity's own back handling (the
 * hosting activity closes, or the section goes back).
 */
internal open class ScreenBack(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressedDispatcher.onBackPressed()
}

internal class CategoryScreenBack(activity: FragmentActivity) : ScreenBack(activity)

internal class SubcategoryScreenBack(activity: FragmentActivity) : ScreenBack(activity)

internal class ServiceInfoScreenBack(activity: FragmentActivity) : ScreenBack(activity)

/** Logs the resident out when the category screen's session is over. */
internal class CategoryScreenSideEffect(private val activity: FragmentActivity) : suspend (CategorySideEffect) -> Unit {
    override suspend fun invoke(sideEffect: CategorySideEffect) {
        if (sideEffect is CategorySideEffect.Logout) ProfileHelper.logout(activity, isMoeAuth(), isCommonAuth())
    }
}

/** Logs the resident out when the subcategory screen's session is over. */
internal class SubcategoryScreenSideEffect(private val activity: FragmentActivity) :
    suspend (ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreenSideEffect) -> Unit {
    override suspend fun invoke(sideEffect: ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreenSideEffect) {
        if (sideEffect is ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreenSideEffect.Logout) {
            ProfileHelper.logout(activity, isMoeAuth(), isCommonAuth())
        }
    }
}
