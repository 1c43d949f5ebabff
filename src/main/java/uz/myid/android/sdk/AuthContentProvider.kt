/*
 * Looks up the auth screen's scrollable content container by id each time it is invoked.
 */
package uz.myid.android.sdk

import androidx.core.widget.NestedScrollView
import uz.myid.android.sdk.presentation.auth.AuthScreen

private class AuthContentProvider(private val screen: AuthScreen) : () -> NestedScrollView {
    override fun invoke(): NestedScrollView = screen.findViewById(R.id.contentAuth)
}
