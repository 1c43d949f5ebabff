package uz.myid.android.sdk

/**
 * Calls the specified function [callback] with `this` value if it is a [FailureResult].
 */
fun DataSource.whenValueEvent(callback: (FailureResult) -> Unit) {
    if (this is FailureResult) {
        callback(this)
    }
}

/**
 * Calls the specified function [callback] with `this` value if it is a [SuccessResult], then returns `this`.
 */
fun DataSource.whenErrorEvent(callback: (SuccessResult) -> Unit): DataSource {
    if (this is SuccessResult) {
        callback(this)
    }
    // Returns the receiver so whenValueEvent can be chained after it, as ValueCollectorCoroutine
    // does.
    return this
}
