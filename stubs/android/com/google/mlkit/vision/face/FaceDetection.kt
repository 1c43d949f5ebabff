// Stand-in for ML Kit face detection, com.google.mlkit.vision.face (FaceDetection, FaceDetector,
// FaceDetectorOptions, Face); the real package is not served. Faces come from the pixels by the rule
// in SkinFaceRule. process() computes on the calling thread and returns a completed Task, so the
// listeners run on their executors (TaskExecutors.MAIN_THREAD by default).
package com.google.mlkit.vision.face

import android.graphics.Bitmap
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : Detector<List<Face>> {
    @Volatile
    private var closed = false

    override fun process(image: InputImage): Task<List<Face>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        return try {
            val classify = options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL
            Tasks.forResult(findSkinFaces(image.uprightBitmap(), options.minFaceSize).map { Face(it, classify) })
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    override fun close() {
        closed = true
    }

    companion object {
        internal fun findSkinFaces(bitmap: Bitmap, minFaceSize: Float): List<SkinFace> {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return SkinFaceRule.find(pixels, bitmap.width, bitmap.height, minFaceSize)
        }
    }
}

class FaceDetectorOptions private constructor(
    val landmarkMode: Int,
    val contourMode: Int,
    val classificationMode: Int,
    val performanceMode: Int,
    val minFaceSize: Float,
    val isTrackingEnabled: Boolean,
) {
    /**
     * Only the classification mode and the minimum face size change what this stub's detector
     * returns; the landmark, contour, performance and tracking settings are stored and then
     * ignored, while in ML Kit they add landmarks, contours and tracking IDs to each face or trade
     * speed for accuracy.
     */
    class Builder {
        private var landmarkMode = LANDMARK_MODE_NONE
        private var contourMode = CONTOUR_MODE_NONE
        private var classificationMode = CLASSIFICATION_MODE_NONE
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var minFaceSize = 0.1f
        private var tracking = false

        fun setLandmarkMode(mode: Int) = apply { landmarkMode = mode }
        fun setContourMode(mode: Int) = apply { contourMode = mode }
        fun setClassificationMode(mode: Int) = apply { classificationMode = mode }
        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }
        fun setMinFaceSize(size: Float) = apply { minFaceSize = size }
        fun enableTracking() = apply { tracking = true }
        fun build() = FaceDetectorOptions(landmarkMode, contourMode, classificationMode, performanceMode, minFaceSize, tracking)
    }

    companion object {
        const val LANDMARK_MODE_NONE = 1
        const val LANDMARK_MODE_ALL = 2
        const val CONTOUR_MODE_NONE = 1
        const val CONTOUR_MODE_ALL = 2
        const val CLASSIFICATION_MODE_NONE = 1
        const val CLASSIFICATION_MODE_ALL = 2
        const val PERFORMANCE_MODE_FAST = 1
        const val PERFORMANCE_MODE_ACCURATE = 2
    }
}

/** Eye-open probabilities are null unless the detector was built with CLASSIFICATION_MODE_ALL. */
class Face internal constructor(found: SkinFace, classify: Boolean) {
    val boundingBox: Rect = Rect(found.left, found.top, found.right, found.bottom)
    val headEulerAngleX: Float = found.eulerX
    val headEulerAngleY: Float = found.eulerY
    val headEulerAngleZ: Float = found.eulerZ
    /**
     * With CLASSIFICATION_MODE_ALL, ML Kit also gives each face a smiling probability, which this
     * stub's Face does not have.
     */
    val leftEyeOpenProbability: Float? = if (classify) found.leftEyeOpen else null
    val rightEyeOpenProbability: Float? = if (classify) found.rightEyeOpen else null

    override fun toString() =
        "Face(box=$boundingBox, euler=($headEulerAngleX, $headEulerAngleY, $headEulerAngleZ), " +
            "eyesOpen=($leftEyeOpenProbability, $rightEyeOpenProbability))"
}
