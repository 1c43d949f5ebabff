/*
 * Runs ML Kit face detection as a suspend call. One detector, built lazily in accurate mode with
 * classification on and contours off, is shared by every call. detectFaces suspends until the
 * task's success or failure listener, each wrapping the continuation, resumes it.
 */
package uz.myid.android.sdk

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlinx.coroutines.suspendCancellableCoroutine

object FaceDetectionHelper {
    private val faceDetector by lazy {
        FaceDetection.getClient(
            FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                .build()
        )
    }

    suspend fun detectFaces(bitmap: Bitmap): Boolean = suspendCancellableCoroutine { cont ->
        val image = InputImage.fromBitmap(bitmap, 0)
        faceDetector.process(image)
            .addOnSuccessListener(NonEmptyListResumer(cont)::invoke)
            .addOnFailureListener(FailureResumeListener(cont)::onFailure)
    }
}
