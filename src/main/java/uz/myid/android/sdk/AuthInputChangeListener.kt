/*
 * Handles edits to the auth screen's document input. Every value is sent to the view model as
 * ChangeDocumentData. The rest runs only when the value differs from the text held in view-model
 * state. A value that passes the PINFL checksum fills in the date of birth and may show the
 * residency checkbox. Any other value hides the checkbox and resets it according to clearOnFail.
 */
package uz.myid.android.sdk

import androidx.core.view.isVisible
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.presentation.auth.AuthScreen

class AuthInputChangeListener(
    private val screen: AuthScreen,
    private val clearOnFail: Boolean
) : ((Boolean, String) -> Unit) {

    override fun invoke(isFocused: Boolean, value: String) {
        // This text is read before the event is sent, so the comparison below uses the state from
        // before this edit.
        val currentText = screen.viewModel.value.state.value.text
        screen.viewModel.value.handleEvent(
            ChangeDocumentData(
                docData = value,
                isForeigner = !screen.checkboxResidency.isChecked
            )
        )


        if (value != currentText) {
            if (DocumentValidator.isValidPinflChecksum(value, documentValidation = false)) {
                val birthDate = DocumentValidator.extractBirthDate(value)
                if (IdentifierChecks.isValidDateFormat(birthDate) && IdentifierChecks.isValidDate(birthDate)) {
                    screen.inputDob.setText(birthDate)
                }
                // The checkbox is shown only when residency is user-defined and the input has
                // focus.
                screen.checkboxResidency.setVisible(
                    SdkConfig.residency == MyIdResidency.UserDefined && isFocused
                )
            } else {
                // When clearOnFail is true, the box is unchecked and the note is updated for a
                // foreigner; when it is false, the box is checked.
                screen.checkboxResidency.isChecked = !clearOnFail
                screen.checkboxResidency.isVisible = false
                screen.updateIdentificationNote(isForeigner = clearOnFail)
            }

            if (isFocused) {
                screen.inputDob.requestFocus()
            }
        }
    }

}
