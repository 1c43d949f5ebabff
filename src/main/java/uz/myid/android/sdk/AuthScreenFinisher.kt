/*
 * When invoked, closes the given AuthScreen by calling its finish().
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen

class AuthScreenFinisher(private val screen: AuthScreen) : () -> Unit {
    override fun invoke() {
        screen.finish()
    }
}
