/*
 * Finds the tvTitle TextView in the AuthScreen by id whenever invoked.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class TitleTextViewLookup(private val screen: AuthScreen) : () -> TextView {
    override fun invoke(): TextView {
        return screen.findViewById(R.id.tvTitle)
    }
}
