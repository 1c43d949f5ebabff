/*
 * Copies a failed result's exception into the identification view model's UI state.
 */
package uz.myid.android.sdk

internal class ValueChangeHandler(private val stateHolder: IdentificationViewModel) : (FailureResult) -> Unit {
    override fun invoke(result: FailureResult) {
        stateHolder.updateUiState(exception = result.exception)
    }
}
