/*
 * Immutable snapshot of identification progress; by default idle, with no error, success or
 * response.
 */
package uz.myid.android.sdk

internal data class IdentificationState(
    val loading: Boolean = false,
    val loadingMessage: String = "",
    val exception: MyIdInternalException? = null,
    val succeeded: Boolean = false,
    val response: MyIdHttpResponse? = null
)
