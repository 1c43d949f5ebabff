package uz.myid.android.sdk.core.encryption

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Gives access to strings provided by the native "face_detection" library
 * and decrypts payloads with the cipher settings those strings describe.
 */
object MyIdNativeManager {

    init {
        System.loadLibrary("face_detection")
    }

    // --- Native string getters ---
    external fun getStr1(): String
    external fun getStr2(): String
    external fun getStr3(): String
    external fun getStr4(): String
    external fun getStr5(): String
    external fun getStr6(): String
    external fun getStr7(): String
    external fun getStr8(): String
    external fun getStr9(): String
    external fun getStr10(): String
    external fun getStr11(): String
    external fun getStr12(): String
    external fun getStr13(): String
    external fun getStr14(): String
    external fun getStr15(): String
    external fun getStr16(): String
    external fun getStr17(): String
    external fun getStr18(): String
    external fun getStr19(): String
    external fun getStr20(): String
    private external fun getStr21(): String
    private external fun getStr22(): String
    private external fun getStr23(): String
    private external fun getStr24(): String

    // --- Decryption using native keys ---

    /**
     * Decrypts a Base64 payload. The key, IV, cipher transformation and key
     * algorithm all come Base64-encoded from the native library.
     */
    fun decrypt(payload: String): String {
        val key = Base64.decode(getStr23(), Base64.NO_WRAP).decodeToString().encodeToByteArray()
        val iv = Base64.decode(getStr24(), Base64.NO_WRAP).decodeToString().encodeToByteArray()
        val cipher = Cipher.getInstance(Base64.decode(getStr21(), Base64.NO_WRAP).decodeToString())
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key, Base64.decode(getStr22(), Base64.NO_WRAP).decodeToString()),
            IvParameterSpec(iv),
        )
        val result = cipher.doFinal(Base64.decode(payload, Base64.NO_WRAP))
        return result.toString(Charsets.UTF_8)
    }
}
