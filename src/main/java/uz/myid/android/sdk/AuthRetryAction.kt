/*
 * Retries authentication by calling proceedToEntry(true) on the held AuthScreen.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class AuthRetryAction(
  private val screen: AuthScreen,
) : Function0<Unit> {
  override fun invoke() {
    screen.proceedToEntry(true)
  }
}
