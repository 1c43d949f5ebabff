/*
 * Forwards the toggle to the auth screen, passing validatePassport the inverse of isPassport.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen

class AuthScreenToggleHandler(private val screen: AuthScreen) : (Boolean) -> Unit {
    override fun invoke(isPassport: Boolean) {
        screen.validatePassport(!isPassport)
    }
}
