/*
 * Looks up the auth screen's back button by id on each call; null if not found.
 */
package uz.myid.android.sdk

import android.widget.ImageButton
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class AuthBackButtonProvider(private val screen: AuthScreen) : () -> ImageButton? {
    override fun invoke(): ImageButton? {
        return screen.findViewById<ImageButton>(R.id.btnBack)
    }
}
