package uz.myid.android.sdk

/**
 * Lambda that passes the exception of a [FailureResult] to the view model's UI state update.
 */
internal class ResetStateLambda(private val viewModel: IdentificationViewModel) : (FailureResult) -> Unit {
    override fun invoke(result: FailureResult) {
        // Only the exception comes from result; the other arguments are fixed values.
        viewModel.updateUiState(exception = result.exception)
    }
}
