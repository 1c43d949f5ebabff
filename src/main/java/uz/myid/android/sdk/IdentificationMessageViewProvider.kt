/*
 * Looks up the tvMessage text view in the identification screen on every call, without caching.
 */
package uz.myid.android.sdk

import android.widget.TextView

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationMessageViewProvider(private val outerScreen: IdentificationScreen) :
    () -> TextView {
    override fun invoke(): TextView =
        outerScreen.findViewById(R.id.tvMessage)
}
