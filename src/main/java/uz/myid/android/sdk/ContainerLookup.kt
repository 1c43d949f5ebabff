/*
 * Fetches the auth screen's containerView through a function call, typed as a nullable
 * LinearLayout.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen

private class ContainerLookup(private val screen: AuthScreen) : () -> android.widget.LinearLayout? {
    override fun invoke(): android.widget.LinearLayout? = screen.findViewById(R.id.containerView)
}
