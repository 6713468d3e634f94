/*
 * Suspending, callable contract that answers whether an rpId passes domain verification.
 */
package world.respect.credentials.passkey

interface VerifyDomainUseCase {

    suspend operator fun invoke(rpId: String): Boolean
}
