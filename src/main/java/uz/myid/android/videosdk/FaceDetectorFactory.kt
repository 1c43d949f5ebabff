package uz.myid.android.videosdk

import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions

/**
 * Each invocation requests a new face detector client; only the head angles and box are read.
 */
object FaceDetectorFactory : () -> FaceDetector {
    override fun invoke(): FaceDetector = FaceDetection.getClient(FaceDetectorOptions.Builder().build())
}
