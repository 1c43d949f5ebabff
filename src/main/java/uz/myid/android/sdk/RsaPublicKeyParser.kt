package uz.myid.android.sdk

import android.util.Base64
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Parses a Base64 (X509 SubjectPublicKeyInfo) RSA public key.
 */
object RsaPublicKeyParser {
    /**
     * @return RSAPublicKey on success, null if key is missing, invalid or unsupported.
     */
    fun parseRsaPublicKey(base64Key: String?): RSAPublicKey? {
        return try {
            val keyBytes = Base64.decode(base64Key, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(keyBytes)
            // The bytes must be DER SubjectPublicKeyInfo. A bare PKCS#1 key fails with
            // InvalidKeySpecException and yields null.
            val keyFactory = KeyFactory.getInstance("RSA")
            // The cast holds because an RSA KeyFactory only produces RSA public keys.
            keyFactory.generatePublic(keySpec) as RSAPublicKey
        } catch (_: NoSuchAlgorithmException) {
            null
        } catch (_: InvalidKeySpecException) {
            null
        } catch (_: NullPointerException) {
            null
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}
