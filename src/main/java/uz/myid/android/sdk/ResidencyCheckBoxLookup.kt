/*
 * Returns the checkboxResidency CheckBox from the AuthScreen by id lookup on every invocation.
 */
package uz.myid.android.sdk

import android.widget.CheckBox
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class ResidencyCheckBoxLookup(private val screen: AuthScreen) : () -> CheckBox {
    override fun invoke(): CheckBox {
        return screen.findViewById(R.id.checkboxResidency)
    }
}
