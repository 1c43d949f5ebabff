/*
 * Request body holding only a client identifier, which cannot be null.
 */
package uz.myid.android.sdk.data.request

internal data class SettingsRequest(
    val clientId: String
)
