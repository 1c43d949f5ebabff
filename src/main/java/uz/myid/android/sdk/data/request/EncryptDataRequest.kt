package uz.myid.android.sdk.data.request

/** The JWE sent to the status endpoint as `encrypted_data`. */
data class EncryptDataRequest(val data: String)
