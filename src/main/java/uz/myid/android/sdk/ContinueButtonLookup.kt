/*
 * Looks up the btnContinue button in the given AuthScreen by id each time it is invoked.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.ui.component.ButtonView

internal class ContinueButtonLookup(private val screen: AuthScreen) : () -> ButtonView {
    override fun invoke(): ButtonView {
        return screen.findViewById(R.id.btnContinue)
    }
}
