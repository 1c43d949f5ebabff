package uz.myid.android.sdk

import androidx.activity.result.ActivityResult
import uz.myid.android.sdk.presentation.auth.AuthScreen

/**
 * Handles the activity result and updates the UI with the resulting document data and
 * date of birth.
 */
class AuthScreenResultHandler(val screen: AuthScreen) : (ActivityResult) -> Unit {
    /**
     * @param result the result of the launched activity. With result code 2001 the document
     *        data and date of birth are read from the intent extras (empty when missing) and
     *        put into the input fields. Otherwise the result is passed to the caller and the
     *        screen is finished.
     */
    override fun invoke(result: ActivityResult) {
        // Result code 2001 fills the inputs and keeps the screen open. Any other code,
        // cancellation included, is forwarded to the caller and the screen finishes.
        if (result.resultCode == 2001) {
            // A missing extra becomes "", so the matching input field is cleared rather than left
            // with its old text.
            val documentData = result.data?.getStringExtra("EXTRA_DOCUMENT_DATA") ?: ""
            val dateOfBirth =
                result.data?.getStringExtra("EXTRA_DATE_OF_BIRTH") ?: ""
            screen.inputPassport.setText(documentData)
            screen.inputDob.setText(dateOfBirth)
        } else {
            // The result is set before finish() so the caller receives it.
            screen.setResult(result.resultCode, result.data)
            screen.finish()
        }
    }
}
