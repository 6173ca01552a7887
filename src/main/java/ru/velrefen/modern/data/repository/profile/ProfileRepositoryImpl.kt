/*
 * Edits the profile, reads and adds real estate and sets up second factors. Each operation is a
 * suspend function that makes one await call on BackendClient and returns that call's Result.
 * Request bodies are plain maps or the model itself, and the second-factor paths use
 * SecondFactorAuthType.name. The only shared state is factorsType, built once and reused by the
 * three calls that answer with the whole factor list.
 */
package ru.velrefen.modern.data.repository.profile

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import ru.velrefen.data.network.BackendClient
import ru.velrefen.domain.models.profile.RealEstate
import ru.velrefen.domain.models.profile.SecondFactor
import ru.velrefen.domain.models.user.User
import ru.velrefen.modern.data.network.dto.registration.SecondFactorAuthType
import ru.velrefen.modern.domain.data.repository.profile.ProfileRepository

class ProfileRepositoryImpl @Inject constructor(
    private val backendClient: BackendClient,
) : ProfileRepository {

    /**
     * Built once per instance because three factor calls need the same List<SecondFactor> type,
     * and erasure hides the element type from a plain Class.
     */
    private val factorsType = TypeToken.getParameterized(List::class.java, SecondFactor::class.java).type

    /**
     * All three names go together in one PUT body, so every call sends each of them, even the ones
     * that did not change.
     */
    override suspend fun updateFullName(name: String, surname: String, middleName: String): Result<User> =
        backendClient.await("PUT", "user/name", User::class.java,
            body = mapOf("name" to name, "surname" to surname, "middleName" to middleName))

    override suspend fun updateEmail(email: String): Result<User> =
        backendClient.await("PUT", "user/email", User::class.java, body = mapOf("email" to email))

    override suspend fun updatePhoneNumber(phoneNumber: String): Result<User> =
        backendClient.await("PUT", "user/phone", User::class.java, body = mapOf("phoneNumber" to phoneNumber))

    override suspend fun getRealEstate(): Result<List<RealEstate>> =
        backendClient.await("GET", "real-estate",
            TypeToken.getParameterized(List::class.java, RealEstate::class.java).type)

    override suspend fun addRealEstate(realEstate: RealEstate): Result<RealEstate> =
        backendClient.await("POST", "real-estate", RealEstate::class.java, body = realEstate)

    override suspend fun getSecondFactors(): Result<List<SecondFactor>> =
        backendClient.await("GET", "second-factors", factorsType)

    /**
     * Answers with the factors left after disabling; for TOTP the path is second-factors/TOTP.
     */
    override suspend fun disableSecondFactor(type: SecondFactorAuthType): Result<List<SecondFactor>> =
        backendClient.await("DELETE", "second-factors/${type.name}", factorsType)

    /**
     * Only the secret string is kept from the answer, and a failed request stays a failure through
     * map.
     */
    override suspend fun getTotpSecret(): Result<String> =
        backendClient.await<JsonObject>("POST", "second-factors/TOTP/secret", JsonObject::class.java)
            .map { it.get("secret").asString }

    /**
     * destination is read only when it is present and not JSON null; otherwise the result is an
     * empty string. So {"destination": null} gives "", and a success never carries null.
     */
    override suspend fun sendSecondFactorCode(type: SecondFactorAuthType): Result<String> =
        backendClient.await<JsonObject>("POST", "second-factors/${type.name}/code", JsonObject::class.java)
            .map { it.get("destination")?.takeUnless { d -> d.isJsonNull }?.asString.orEmpty() }

    /**
     * The code goes in the body, and the answer is the updated factor list, which the caller can
     * use in place of a new getSecondFactors call.
     */
    override suspend fun confirmSecondFactor(type: SecondFactorAuthType, code: String): Result<List<SecondFactor>> =
        backendClient.await("POST", "second-factors/${type.name}/confirm", factorsType, body = mapOf("code" to code))
}
