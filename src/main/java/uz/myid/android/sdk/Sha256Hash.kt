/*
 * Returns the SHA-256 of the input's UTF-8 bytes as 64 lowercase hex characters.
 */
package uz.myid.android.sdk

import java.security.MessageDigest

class Sha256Hash(private val input: String) {
    fun hash() = MessageDigest
        .getInstance("SHA-256")
        .digest(input.encodeToByteArray())
        .joinToString("") { "%02x".format(it) }
}
