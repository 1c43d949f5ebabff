package uz.myid.android.sdk

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage

/** Abstract base class for ML Kit frame processors. */
abstract class BaseImageAnalyzer<T> {

    /**
     * Listeners run on the main thread; release() flags this executor as shut down.
     */
    internal val listenerExecutor = GuardedExecutor(TaskExecutors.MAIN_THREAD)
    var analyzing = false

    var imageWidth = 0f
    var imageHeight = 0f

    /**
     * Method for running frame processing.
     */
    @OptIn(ExperimentalGetImage::class)
    fun analyze(imageProxy: ImageProxy) {
        // analyzing is only set by release(), so once stopped no further frames are processed;
        // each is closed at once.
        if (analyzing) {
            imageProxy.close()
            return
        }

        // Saved frame size for onResult, which receives it alongside the results.
        imageWidth = imageProxy.width.toFloat()
        imageHeight = imageProxy.height.toFloat()

        // imageProxy.image is asserted non-null; rotation is passed so the detector sees the frame
        // upright.
        val image = InputImage.fromMediaImage(
            imageProxy.image!!,
            imageProxy.imageInfo.rotationDegrees
        )
        setUpListener(processImage(image))
            .addOnCompleteListener {
                imageProxy.close()
            }
    }

    // Implemented in implementation classes
    /**
     * Processes a camera input frame with ML Kit detector.
     */
    abstract fun processImage(image: InputImage): Task<T>

    /**
     * This method is invoked when a result is received from [processImage].
     * The implementation class will use the result to interact with the UI.
     */
    abstract fun onResult(results: T, imageWidth: Float, imageHeight: Float)
    abstract fun onError(e: Throwable)

    fun setUpListener(task: Task<T>) =
        task.addOnSuccessListener(listenerExecutor) {
            ProcessResultForwarder(this@BaseImageAnalyzer).invoke(it)
        }.addOnFailureListener(listenerExecutor) { e ->
            onError(e)
        }

    open fun release() {
        listenerExecutor.isShutdown.set(true)
        analyzing = true
    }
}
