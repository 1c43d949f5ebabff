/*
 * Shows loading on the identification screen, then has its integrity checker prepare a token,
 * passing a retry action bound to the screen.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class StartVerificationLambda(
    private val screen: IdentificationScreen,
) : () -> Unit {

    override fun invoke() {
        screen.showLoading()
        screen.integrityChecker.prepareToken(screen.application, IdentificationRetryAction(screen))
    }
}
