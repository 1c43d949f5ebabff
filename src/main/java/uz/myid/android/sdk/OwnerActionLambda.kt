package uz.myid.android.sdk

class OwnerActionLambda(private val owner: VerificationViewModel) : (FailureResult) -> Unit {
    override fun invoke(failure: FailureResult) {
        // Only the failure's exception is forwarded; its other fields are dropped.
        owner.applySettings(exception = failure.exception)
    }
}
