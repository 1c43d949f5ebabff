/*
 * Looks up the tvErrorDob text view on the auth screen on each call; null if absent.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class DobErrorViewProvider(private val screen: AuthScreen) : () -> TextView? {
    override fun invoke(): TextView? {
        return screen.findViewById<TextView>(R.id.tvErrorDob)
    }
}
