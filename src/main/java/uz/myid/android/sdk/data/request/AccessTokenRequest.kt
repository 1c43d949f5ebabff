/*
 * Immutable request body holding a single job identifier, which may be null.
 */
package uz.myid.android.sdk.data.request

internal data class AccessTokenRequest(
    val jobId: String?,
)
