/*
 * Answers whether a bitmap contains at least one face, using a single ML Kit face detector that is
 * created on first use and then shared. The detector's asynchronous task is turned into a suspend
 * call, so callers simply await a Boolean.
 */
package uz.myid.android.videosdk

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object FaceDetectionHelper {

    /**
     * Runs in fast mode with landmarks, classification and contours off, so only face positions
     * come back; heads narrower than a tenth of the image are skipped.
     */
    private val detector: FaceDetector by lazy {
        FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                .setMinFaceSize(0.1f)
                .enableTracking()
                .build()
        )
    }

    suspend fun hasFace(bitmap: Bitmap?): Boolean {
        // A null bitmap yields false without touching the detector.
        return bitmap?.let {
            val image = InputImage.fromBitmap(it, 0)
            suspendCancellableCoroutine<Boolean> { continuation ->
                detector.process(image)
                    .addOnSuccessListener { faces ->
                        continuation.resume(!faces.isNullOrEmpty())
                    }
                    .addOnFailureListener {
                        // A detection failure counts as no face instead of being thrown.
                        continuation.resume(false)
                    }
            }
        } ?: false
    }
}
