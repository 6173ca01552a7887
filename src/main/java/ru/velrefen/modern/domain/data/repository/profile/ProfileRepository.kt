package ru.velrefen.modern.domain.data.repository.profile

import ru.velrefen.data.ErrorModelNew
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.profile.RealEstate
import ru.velrefen.domain.models.profile.SecondFactor
import ru.velrefen.domain.models.user.User
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType

/**
 * The resident's personal data, real estate and second sign-in factors. A failure carries its
 * [ErrorModelNew] (see [toErrorModel]).
 */
interface ProfileRepository {
    suspend fun updateFullName(name: String, surname: String, middleName: String): Result<User>
    suspend fun updateEmail(email: String): Result<User>
    suspend fun updatePhoneNumber(phoneNumber: String): Result<User>
    suspend fun getRealEstate(): Result<List<RealEstate>>
    suspend fun addRealEstate(realEstate: RealEstate): Result<RealEstate>
    suspend fun getSecondFactors(): Result<List<SecondFactor>>
    suspend fun disableSecondFactor(type: SecondFactorAuthType): Result<List<SecondFactor>>

    /** A new TOTP secret (Base32) for the resident's authenticator app. */
    suspend fun getTotpSecret(): Result<String>

    /** Sends a code by e-mail or SMS; the answer is where it went. */
    suspend fun sendSecondFactorCode(type: SecondFactorAuthType): Result<String>

    /** Checks the code and, if it is right, turns the factor on. */
    suspend fun confirmSecondFactor(type: SecondFactorAuthType, code: String): Result<List<SecondFactor>>
}

fun Throwable.toErrorModel(): ErrorModelNew =
    (this as? BackendClient.BackendException)?.errorModel ?: ErrorModelNew(errorMessage = message)
