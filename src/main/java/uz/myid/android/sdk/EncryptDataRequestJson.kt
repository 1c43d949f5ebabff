package uz.myid.android.sdk

import uz.myid.android.sdk.data.request.EncryptDataRequest

object EncryptDataRequestJson {

    /**
     * Serializes the given `EncryptDataRequest` as JSON with its data under "encrypted_data".
     *
     * @param encryptDataRequest the EncryptDataRequest to convert
     * @return the JSON text, or an empty string if serialization fails
     */
    fun toEncryptedJson(encryptDataRequest: EncryptDataRequest): String {
        // Any Throwable, errors included, maps to "", so callers must treat an empty result as
        // failure.
        return try {
            JsonBuilder("encrypted_data" to encryptDataRequest.data).json.toString()
        } catch (e: Throwable) {
            ""
        }
    }
}
