package uz.myid.android.sdk

/**
 * Passes the exception of a [FailureResult] to the state of [owner].
 */
internal class JobStatusFailureHandler(
    val owner: IdentificationViewModel
) : (FailureResult) -> Unit {
    /**
     * @param value the failure result whose exception is stored in the state
     */
    override fun invoke(value: FailureResult) {
        // Only the exception is passed on. The rest of the failure result is dropped here.
        owner.updateUiState(exception = value.exception)
    }
}
