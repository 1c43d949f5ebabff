/*
 * Fetches the tvErrorPassport TextView from the AuthScreen's view hierarchy each time it is
 * called.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class ErrorPassportTextLookup(private val screen: AuthScreen) : () -> TextView {
    override fun invoke(): TextView {
        return screen.findViewById(R.id.tvErrorPassport)
    }
}
