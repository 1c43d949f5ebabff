/*
 * Loads image files as downsampled bitmaps, rotates them by their EXIF orientation and writes
 * bitmaps back to disk, changing the extension when the output format changes. decodeSampledBitmap
 * relies on calculateInSampleSize, and saveBitmap relies on getCompressFormat and toExtension to
 * pick the target path.
 */
package uz.myid.android.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

internal val separator = File.separator

/**
 * Doubles the sample size while both halved dimensions still cover the request; e.g. 4000x3000 for
 * 1000x750 goes 1, 2, 4 and decodes to 1000x750. Images no larger than the request keep 1, and
 * outWidth and outHeight must already be filled.
 */
internal fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val (imageHeight, imageWidth) = options.outHeight to options.outWidth
    var inSampleSize = 1

    if (imageHeight > reqHeight || imageWidth > reqWidth) {
        val halfHeight: Int = imageHeight / 2
        val halfWidth: Int = imageWidth / 2

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }
    return inSampleSize
}

internal fun getCompressFormat(file: File): Bitmap.CompressFormat =
    if (file.extension.equals("png", ignoreCase = true)) {
        Bitmap.CompressFormat.PNG
    } else {
        Bitmap.CompressFormat.JPEG
    }

internal fun decodeSampledBitmap(imageFile: File, width: Int, height: Int): Bitmap {
    val options = BitmapFactory.Options()
    // This first pass only fills outWidth and outHeight, so the sample size is chosen before any
    // pixels load.
    options.inJustDecodeBounds = true

    BitmapFactory.decodeFile(imageFile.absolutePath, options)

    val currentRatio = options.outWidth.toFloat() / options.outHeight.toFloat()
    val targetRatio = width.toFloat() / height.toFloat()

    // Exact scaling to width x height happens only when the aspect ratios differ by under 0.01;
    // otherwise the sampled size is kept.
    val isSameProportion = (abs(currentRatio - targetRatio) < 0.01)

    options.inSampleSize = calculateInSampleSize(options, width, height)
    options.inJustDecodeBounds = false

    var decodedBitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)

    if (isSameProportion) {
        decodedBitmap = Bitmap.createScaledBitmap(decodedBitmap, width, height, true)
    }

    return decodedBitmap
}

internal fun fixOrientation(imageFile: File, originalBitmap: Bitmap): Bitmap {
    // A missing tag reads as 0 and, like mirrored orientations, leaves the matrix as identity.
    val orientation = ExifInterface(imageFile.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
    }

    return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)
}

internal fun Bitmap.CompressFormat.toExtension(): String = when (this) {
    Bitmap.CompressFormat.JPEG -> "jpg"
    Bitmap.CompressFormat.PNG -> "png"
    else -> "jpg"
}

internal fun saveBitmap(
    quality: Int,
    format: Bitmap.CompressFormat,
    bitmap: Bitmap,
    imageFile: File
): File {
    val originalFormat = getCompressFormat(imageFile)

    // A matching format reuses the path; otherwise only the extension changes, e.g. photo.png
    // saved as JPEG becomes photo.jpg.
    val file: File = if (format == originalFormat) {
        imageFile
    } else {
        val parentPath = imageFile.absolutePath.substringBeforeLast(".")

        File("$parentPath.${format.toExtension()}")
    }

    // The source file is removed before writing, so callers must use the returned file.
    imageFile.delete()

    file.parentFile?.mkdirs()

    FileOutputStream(file.absolutePath).use { fos ->
        bitmap.compress(format, quality, fos)

        fos.flush()
        fos.close()
    }

    return file
}
