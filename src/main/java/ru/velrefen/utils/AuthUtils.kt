package ru.velrefen.utils

import ru.velrefen.data.LocalRepository

/**
 * Whether the resident signed in through MOE. Read from LocalRepository at each call.
 */
fun isMoeAuth(): Boolean = LocalRepository.getInstance().isMoe

/**
 * Whether the resident signed in with the app's own (common) sign-in, that is, not through MOE.
 */
fun isCommonAuth(): Boolean = !isMoeAuth()
