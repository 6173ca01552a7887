/*
 * Checks the codes ProfileRoutes.totp gives at fixed time steps, and which steps totpMatches
 * accepts around a given moment.
 */
package ru.velrefen.profile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.velrefen.backend.ProfileRoutes

/** The stand-in's TOTP check (RFC 6238, HMAC-SHA1, 30-second steps, 6 digits). */
class TotpTest {
    private val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ" // "12345678901234567890", RFC 6238 appendix B

    @Test fun codesFollowRfc6238AndOnlyNeighbouringStepsAreTaken() {
        // Steps are whole 30-second periods, so 59 / 30 gives step 1.
        assertEquals("287082", ProfileRoutes.totp(secret, 59 / 30))
        assertEquals("081804", ProfileRoutes.totp(secret, 1111111109L / 30))
        assertEquals("005924", ProfileRoutes.totp(secret, 1234567890L / 30))
        // 30 s later is one step on and still accepted; 61 s later is two steps on and refused.
        assertTrue(ProfileRoutes.totpMatches(secret, "081804", 1111111109_000L + 30_000))
        assertFalse(ProfileRoutes.totpMatches(secret, "081804", 1111111109_000L + 61_000))
        assertFalse(ProfileRoutes.totpMatches(secret, "081805", 1111111109_000L))
    }
}
