/*
 * Forwards date-of-birth edits to the auth view model; when a focused edit changed the value, it
 * hides the keyboard and clears focus.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.auth.AuthScreen

internal class PhoneInputChangeHandler(private val outerScreen: AuthScreen)
    : (Boolean, String) -> Unit {
    override fun invoke(hasFocus: Boolean, formattedValue: String) {
        // Read before handleEvent so the check below sees the old value; throws if the state is
        // not Credentials.
        val oldDateOfBirth = (outerScreen.viewModel.value.state.value as Credentials).value

        outerScreen.viewModel.value.handleEvent(
            ChangeDateOfBirth(
                formattedValue,
                !outerScreen.checkboxResidency.isChecked
            )
        )

        if (formattedValue != oldDateOfBirth && hasFocus) {
            hideKeyBoard(outerScreen)
            outerScreen.inputDob.clearFocus()
        }
    }
}
