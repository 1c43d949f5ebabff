/*
 * Retry callback for AuthScreen whose only step is hiding the keyboard through ActivityHelper.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.ActivityHelper.hideKeyboard
import uz.myid.android.sdk.presentation.auth.AuthScreen

class AuthScreenRetryAction(private val screen: AuthScreen) : () -> Unit {
    override fun invoke() {
        hideKeyboard(screen)
    }
}
