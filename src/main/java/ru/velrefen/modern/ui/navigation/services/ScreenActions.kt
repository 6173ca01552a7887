/*
 * Callable objects for the services screens' back and side-effect handling. ScreenBack's
 * subclasses add nothing of their own, so each behaves exactly like ScreenBack.
 */
package ru.velrefen.modern.ui.navigation.services

import androidx.fragment.app.FragmentActivity
import ru.velrefen.helpers.ProfileHelper
import ru.velrefen.modern.ui.screens.services.category.CategorySideEffect
import ru.velrefen.modern.ui.screens.services.subcategory.SubcategoryScreenSideEffect as SubcategoryEffect

/** Back from a graph's first screen: the activity's own back (the hosting activity closes). */
internal open class ScreenBack(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() = activity.onBackPressedDispatcher.onBackPressed()
}

internal class CategoryScreenBack(activity: FragmentActivity) : ScreenBack(activity)

internal class SubcategoryScreenBack(activity: FragmentActivity) : ScreenBack(activity)

internal class ServiceInfoScreenBack(activity: FragmentActivity) : ScreenBack(activity)

/**
 * Logs out for any CategorySideEffect it is given. The value is never inspected, so every subtype
 * ends the session.
 */
internal class CategoryScreenSideEffect(private val activity: FragmentActivity) : suspend (CategorySideEffect) -> Unit {
    override suspend fun invoke(sideEffect: CategorySideEffect) = ProfileHelper.logout(activity)
}

/**
 * Same as CategoryScreenSideEffect, for SubcategoryEffect values.
 */
internal class SubcategoryScreenSideEffect(private val activity: FragmentActivity) : suspend (SubcategoryEffect) -> Unit {
    override suspend fun invoke(sideEffect: SubcategoryEffect) = ProfileHelper.logout(activity)
}
