/*
 * Collects the auth screen's verification state with collectLatest, so each new state cancels any
 * unfinished handling of the previous one.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.collectLatest
import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class AuthStateCollector(private val screen: AuthScreen) {
    suspend fun collect() {
        (screen.viewModel.value as VerificationViewModel).state.collectLatest(AuthScreenStateHandler(screen))
    }
}
