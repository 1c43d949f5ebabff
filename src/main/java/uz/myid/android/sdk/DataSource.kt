package uz.myid.android.sdk

/**
 * What a request gives: a SuccessResult with the response, or a FailureResult with the error.
 */
sealed class DataSource
