package world.respect.credentials.passkey

import android.content.Context
import android.content.pm.verify.domain.DomainVerificationManager
import android.content.pm.verify.domain.DomainVerificationUserState

class VerifyDomainUseCaseImpl(private val context: Context): VerifyDomainUseCase {

    /**
     * The leading dot in the suffix test matters: "a.example.com" matches host "example.com", but
     * "badexample.com" does not.
     */
    override suspend operator fun invoke(rpId: String): Boolean {
        val dvm: DomainVerificationManager = context.getSystemService(
            DomainVerificationManager::class.java
        )
        // Without a user state, no domain can vouch for the id.
        val userState =
            dvm.getDomainVerificationUserState(context.packageName) ?: return false

        // Only hosts in the verified state count; hosts the user merely selected are excluded.
        val verifiedDomains = userState.hostToStateMap
            .filterValues { it == DomainVerificationUserState.DOMAIN_STATE_VERIFIED }

        // The relying party id matches when it is a verified host of this app or a subdomain of one
        return verifiedDomains.keys.any { host ->
            rpId.equals(host, ignoreCase = true) ||
                rpId.endsWith(".$host", ignoreCase = true)
        }
    }
}
