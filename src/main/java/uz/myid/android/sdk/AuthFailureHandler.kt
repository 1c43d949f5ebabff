/*
 * Forwards the exception of each failed auth result to the view model's UI state as its only
 * action.
 */
package uz.myid.android.sdk

internal class AuthFailureHandler(private val viewModel: IdentificationViewModel) : Function1<FailureResult, Unit> {
    override fun invoke(it: FailureResult) {
        viewModel.updateUiState(
            exception = it.exception
        )
    }
}
