/*
 * Looks up the AuthScreen's inputPassport InputView by id on every call instead of caching it.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.ui.component.InputView

internal class PassportInputProvider(
  private val screen: AuthScreen,
) : Function0<InputView> {
  override fun invoke(): InputView =
    screen.findViewById(R.id.inputPassport)

}
