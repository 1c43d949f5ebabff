/*
 * Hashes prefix followed by suffix, as UTF-8 bytes, with SHA-256. Each byte is formatted by
 * ByteToHexFormatter and the results are joined without separators.
 */
package uz.myid.android.sdk

import java.security.MessageDigest

internal class Sha256HashJob(private val prefix: String, private val suffix: String) {
    fun run(): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(("$prefix$suffix").encodeToByteArray())
        return digest.joinToString("") { ByteToHexFormatter(it) }
    }
}
