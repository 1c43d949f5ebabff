/*
 * Returns the auth screen's imgOrgLogo ImageView, looked up by id on every call, or null.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.auth.AuthScreen

class AuthLogoViewProvider(private val screen: AuthScreen) : Function0<ImageView?> {
    override fun invoke(): ImageView? = screen.findViewById<ImageView?>(R.id.imgOrgLogo)
}
