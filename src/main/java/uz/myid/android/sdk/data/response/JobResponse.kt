package uz.myid.android.sdk.data.response

/**
 * Both fields are nullable with defaults, so a partial payload still builds.
 */
internal data class JobResponse(
    val jobId: String? = null,
    val nonce: String? = null
)
