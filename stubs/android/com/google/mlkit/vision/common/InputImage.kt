// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage: a Bitmap plus its rotation. A
// media Image must be the frame-file camera's androidx.camera.view.FrameImage (the only Images here).
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.Image
import androidx.camera.view.FrameImage
import com.google.mlkit.common.MlKitException

class InputImage private constructor(private val bitmap: Bitmap, val rotationDegrees: Int) {
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height

    /** The pixels turned upright (rotated by [rotationDegrees]), as the detectors see them; made once. */
    private val upright: Bitmap by lazy {
        if (rotationDegrees % 360 == 0) return@lazy bitmap
        val matrix = Matrix().apply { postRotate(rotationDegrees.toFloat()) }
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    internal fun uprightBitmap(): Bitmap = upright

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage = InputImage(bitmap, checkRotation(rotationDegrees))

        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            if (image !is FrameImage) {
                throw MlKitException("Only frames of the stand-in camera are supported", MlKitException.INVALID_ARGUMENT)
            }
            return InputImage(image.bitmap, checkRotation(rotationDegrees))
        }

        private fun checkRotation(rotationDegrees: Int): Int {
            require(rotationDegrees == 0 || rotationDegrees == 90 || rotationDegrees == 180 || rotationDegrees == 270) {
                "Invalid rotation: $rotationDegrees"
            }
            return rotationDegrees
        }
    }
}
