package uz.myid.android.sdk.data.response

/**
 * No field is nullable or defaulted, so every key must be present.
 */
internal data class SettingsResponse(
    val signKey: String,
    val cloudProjectNumber: Long,
    val serverTimestamp: Long,
)
