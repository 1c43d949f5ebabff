/*
 * Returns the auth screen's contentLoading loading view, looked up by id on every invocation.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.ui.component.LoadingView

class AuthLoadingViewProvider(
    private val screen: AuthScreen
) : () -> LoadingView {
    override fun invoke(): LoadingView = screen.findViewById(R.id.contentLoading)
}
