/*
 * Computes a SHA-256 fingerprint of a bitmap. The bitmap is first compressed at quality 100 on the
 * IO dispatcher, and the digest of those bytes is then formatted by HexByteFormatter.
 */
package uz.myid.android.sdk

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapHashCalculator(private val bitmap: Bitmap?) {
    suspend fun calculate(): String {
        // A null bitmap returns an empty string with no compression or hashing.
        if (bitmap == null) return ""
        val bytes = withContext(Dispatchers.IO) {
            val stream = ByteArrayOutputStream()

            // The hash covers the compressed bytes, so it depends on SdkConfig.getCompressFormat().
            bitmap.compress(SdkConfig.getCompressFormat(), 100, stream)

            stream.toByteArray()
        }
        // The 32 digest bytes are each formatted by HexByteFormatter and joined with no separator.
        return MessageDigest.getInstance("SHA-256").digest(bytes)
            .joinToString("", transform = HexByteFormatter)
    }
}
