/*
 * Bridges CameraX image analysis to ML Kit. Each frame is wrapped as an InputImage and fed to
 * every detector, and the successes and failures are delivered together once all tasks finish.
 * CameraX delivers no further frame until the ImageProxy is closed.
 */
package uz.myid.android.videosdk

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.interfaces.Detector
import java.util.concurrent.Executor

/**
 * Runs every detector on each frame and hands all their outcomes to [consumer] on [executor]; the
 * frame is closed after that.
 */
class MlKitAnalyzer(
    private val detectors: List<Detector<*>>,
    private val coordinateSystem: Int,
    private val executor: Executor,
    private val consumer: (DetectionResult) -> Unit
) : ImageAnalysis.Analyzer {

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        // image.image!! throws if the proxy carries no media image; rotationDegrees lets the
        // detectors see the frame upright.
        val input = InputImage.fromMediaImage(image.image!!, image.imageInfo.rotationDegrees)
        // All detectors start on the same input. The tasks keep the detectors' order, so zip can
        // pair each task with its detector.
        val tasks = detectors.map { it.process(input) }
        // whenAllComplete waits for every task, failed ones included, so one detector's failure
        // does not drop the others' results.
        Tasks.whenAllComplete(tasks).addOnCompleteListener(executor) {
            consumer(
                DetectionResult(
                    detectors.zip(tasks).filter { it.second.isSuccessful }.associate { it.first to it.second.result },
                    detectors.zip(tasks).filter { !it.second.isSuccessful }.associate { it.first to it.second.exception },
                    image.width,
                    image.height
                )
            )
            // Closing only after the consumer has run keeps the image valid while it is handled
            // and then lets CameraX deliver the next frame.
            image.close()
        }
    }
}
