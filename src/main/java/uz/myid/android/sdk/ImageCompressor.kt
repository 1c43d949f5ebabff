/*
 * Implements FileHandler for images: prepareFile decodes a sampled bitmap within maxWidth and
 * maxHeight, fixes its orientation and saves it at quality 100, in a format picked from the file.
 */
package uz.myid.android.sdk

import android.graphics.BitmapFactory
import java.io.File

internal class ImageCompressor(private val maxWidth: Int, private val maxHeight: Int) : FileHandler {
    override fun prepareFile(imageFile: File): File {
        val bitmap = decodeSampledBitmap(imageFile, maxWidth, maxHeight)
        val fixedBitmap = fixOrientation(imageFile, bitmap)
        return saveBitmap(100, getCompressFormat(imageFile), fixedBitmap, imageFile)
    }

    override fun isValidFile(imageFile: File): Boolean {
        // Bounds-only decoding fills in the image size without allocating pixels; the file is
        // accepted when the computed sample size is 1 or less.
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imageFile.absolutePath, boundsOptions)
        val sampleSize = calculateInSampleSize(boundsOptions, maxWidth, maxHeight)
        return sampleSize <= 1
    }
}
