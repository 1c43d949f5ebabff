/*
 * Acts as a no-argument function that builds a new ML Kit face mesh detector with default options
 * on every call, so each caller gets its own client.
 */
package uz.myid.android.videosdk

import com.google.mlkit.vision.facemesh.FaceMeshDetection
import com.google.mlkit.vision.facemesh.FaceMeshDetector
import com.google.mlkit.vision.facemesh.FaceMeshDetectorOptions

object FaceMeshDetectorFactory : () -> FaceMeshDetector {
    override fun invoke(): FaceMeshDetector {
        return FaceMeshDetection.getClient(
            FaceMeshDetectorOptions.Builder()
                .build()
        )
    }
}
