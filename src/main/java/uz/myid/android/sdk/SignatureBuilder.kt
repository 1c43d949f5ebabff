package uz.myid.android.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SignatureBuilder {
    // Field order mapping for each prefix variant
    private val fieldOrderByVariant = mapOf(
        "1" to listOf("pass_data", "birth_date", "photo_from_camera", "client_id", "image_hash"),
        "2" to listOf("image_hash", "pass_data", "photo_from_camera", "birth_date", "client_id"),
        "3" to listOf("photo_from_camera", "pass_data", "image_hash", "birth_date", "client_id"),
        "4" to listOf("pass_data", "photo_from_camera", "image_hash", "client_id", "birth_date")
    )

    /**
     * Builds the X-Signature value from [values]
     * Input: X-Number value (variant prefix + one digit per 8-character hash block)
     * Output: signature string, or an empty string on failure
     */
    suspend fun restoreSignature(encoded: String, values: Map<String, String>): String = try {
        // An empty encoded value throws here, and the function returns "".
        val prefix = encoded[0].toString()
        val hashPlaceholders = encoded.substring(1)

        val order = fieldOrderByVariant[prefix]
        // An unknown prefix gives no order, so an empty string is hashed.
        val dataInOrder = order?.map { values[it] ?: "" } ?: emptyList()
        val concatenated = dataInOrder.joinToString("")
        val sha256Hash = withContext(Dispatchers.Default) { Sha256Hash(concatenated).hash() }

        var signature = ""
        for (i in hashPlaceholders.indices) {
            // A non-digit throws, and the whole signature becomes "".
            val count = hashPlaceholders[i].toString().toInt()
            // Digit i takes the first count characters of block i; e.g. "2" at index 1 yields
            // characters 8 and 9.
            val replacement = sha256Hash.substring(i * 8, i * 8 + count)
            // With digits 1..8 each used once, the signature totals 36 characters.
            signature += replacement
        }

        signature
    } catch (e: Throwable) {
        ""
    }

    /**
     * X-Signature va X-Number header'larini yaratish
     */
    suspend fun buildSignatureHeaders(
        passData: String?,
        birthDate: String?,
        clientId: String?,
        imageHash: String?
    ): Map<String, String> {
        // Values the signature is built from
        val signatureValues = mapOf(
            "pass_data" to (passData ?: ""),
            "birth_date" to (birthDate ?: ""),
            "photo_from_camera" to "",
            "client_id" to (clientId ?: ""),
            "image_hash" to (imageHash ?: "")
        )

        // Generate random header number for X-Signature
        var randomHeaderNumber = ""
        try {
            // Prefix 1..4 picks the field order; eight shuffled digits follow, for 9 characters in
            // total.
            val firstPart = (1..4).random().toString()
            val secondPart = (1..8).shuffled().joinToString("")
            randomHeaderNumber = firstPart + secondPart
        } catch (e: Throwable) {
            // Fallback: use empty string if random generation fails
        }

        // photo_from_camera is always empty here, so only four fields feed the hash.
        val xSignature = restoreSignature(randomHeaderNumber, signatureValues)

        return mapOf(
            "X-Signature" to xSignature,
            "X-Number" to randomHeaderNumber
        )
    }
}
