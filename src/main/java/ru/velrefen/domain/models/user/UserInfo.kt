package ru.velrefen.domain.models.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The signed-in resident's profile and debtor status.
 */
@Parcelize
data class UserInfo(
    val user: User? = null,
    val debtorInfo: DebtorInfo? = null,
) : Parcelable

/**
 * The resident. [email] is the confirmed e-mail; [newNotConfirmedEmail] one entered but not yet
 * confirmed; [mainEmail] the one the account was registered with. [dateCreate] is when the account
 * was created ("yyyy-MM-dd").
 */
@Parcelize
data class User(
    val id: Long = 0L,
    val name: String? = null,
    val surname: String? = null,
    val middleName: String? = null,
    val phoneNumber: String? = null,
    val email: String? = null,
    val newNotConfirmedEmail: String? = null,
    val mainEmail: String? = null,
    val dateCreate: String? = null,
) : Parcelable

/**
 * Whether the resident owes the management company, which blocks some services.
 */
@Parcelize
data class DebtorInfo(
    val isDebtor: Boolean = false,
) : Parcelable
