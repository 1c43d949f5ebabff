package uz.myid.android.sdk.data.response

/**
 * Every field is nullable with a default, so a response missing any key still builds.
 */
internal data class AccessTokenResponse(
    val accessToken: String? = null,
    val comparison: Double? = null,
    val resultNote: String? = null,
    val resultCode: Int? = null
)
