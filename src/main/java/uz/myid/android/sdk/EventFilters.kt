package uz.myid.android.sdk

/**
 * Calls the specified function [callback] with `this` value if it is a [FailureResult].
 */
fun DataSource.whenFailure(callback: (FailureResult) -> Unit) {
    if (this is FailureResult) {
        callback(this)
    }
}

/**
 * Calls the specified function [callback] with `this` value if it is a [SuccessResult], then returns `this`.
 */
fun DataSource.whenSuccess(callback: (SuccessResult) -> Unit): DataSource {
    if (this is SuccessResult) {
        callback(this)
    }
    // Returns the receiver so whenFailure can be chained after it, as ValueCollectorCoroutine
    // does.
    return this
}
