package uz.myid.android.sdk

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Bitmap utilities for compression
 */
internal object BitmapUtils {
    
    /**
     * Compress bitmap to byte array with configured format at quality 100
     * @param bitmap The bitmap to compress
     * @return Compressed byte array
     */
    fun compressToBytes(bitmap: Bitmap): ByteArray {
        // Format comes from SDK config; quality 100 is ignored for lossless PNG.
        val format = SdkConfig.getCompressFormat()
        return ByteArrayOutputStream().use { outStream ->
            bitmap.compress(format, 100, outStream)
            // Returns whatever bytes were written, even if compression failed.
            outStream.toByteArray()
        }
    }
}
