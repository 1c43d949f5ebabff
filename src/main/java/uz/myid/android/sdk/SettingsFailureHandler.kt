/*
 * Passes the failure's exception to the owner's applySettings as its error argument.
 */
package uz.myid.android.sdk

internal class SettingsFailureHandler(private val owner: VerificationViewModel) : (FailureResult) -> Unit {
    override fun invoke(failure: FailureResult) {
        owner.applySettings(error = failure.exception)
    }
}
