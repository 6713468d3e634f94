/*
 * Tests VerifyDomainUseCaseImpl against a Device context whose system service hands back a
 * DomainVerificationManager backed by the Device itself, so the host map given to Device becomes
 * the per-user domain state the implementation reads.
 */
package world.respect.credentials.passkey

import android.content.ContextWrapper
import android.content.pm.verify.domain.*
import android.os.UserHandle
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

// Stand-in for the device's context and domain verification service.
class Device(val hosts: Map<String, Int>?) : ContextWrapper(null),
    IDomainVerificationManager by IDomainVerificationManager.Default() {

    override fun getPackageName() = "app"
    override fun getUserId() = 0
    override fun getSystemServiceName(serviceClass: Class<*>) = ""
    /**
     * Every service name yields a manager wired to this object, so its calls reach the override
     * below.
     */
    override fun getSystemService(name: String) = DomainVerificationManager(this, this)

    /**
     * A null map yields no user state, which the last assertion expects to read as false.
     */
    override fun getDomainVerificationUserState(packageName: String, userId: Int) =
        hosts?.let { DomainVerificationUserState(UUID(0, 0), packageName, UserHandle.SYSTEM, true, it) }
}

class VerifyDomainUseCaseImplTest {

    @Test
    fun answersForVerifiedHostsAndSubdomains() = runBlocking {
        val verify = VerifyDomainUseCaseImpl(Device(mapOf(
            "example.com" to DomainVerificationUserState.DOMAIN_STATE_VERIFIED,
            "other.com" to DomainVerificationUserState.DOMAIN_STATE_SELECTED
        )))
        // Expected: case is ignored, a dot-separated subdomain of a verified host passes, a host
        // merely ending in the same letters fails, and SELECTED is not enough.
        val answers = listOf("Example.com", "a.EXAMPLE.com", "badexample.com", "other.com").map { verify(it) }
        assertEquals(listOf(true, true, false, false), answers)
        assertEquals(false, VerifyDomainUseCaseImpl(Device(null))("example.com"))
    }
}
