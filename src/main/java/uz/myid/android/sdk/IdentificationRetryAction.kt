/*
 * A no-argument action that restarts capture on the identification screen when invoked.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class IdentificationRetryAction(private val screen: IdentificationScreen) : Function0<Unit> {
    override fun invoke() = screen.restartCapture()
}
