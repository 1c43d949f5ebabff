/*
 * Runs ML Kit face detection on frames supplied through BaseImageAnalyzer and drives a
 * FaceGraphicView with the outcome. Only the face with the largest bounding-box area is kept. Its
 * box is mapped from image to preview coordinates and passed on with the face. Finding no faces
 * and a detection error both fall back to showing the prompt.
 */
package uz.myid.android.sdk

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import uz.myid.android.sdk.ui.component.FaceGraphicView

internal class FaceDetectionProcessor(internal val faceGraphicView: FaceGraphicView) : BaseImageAnalyzer<List<Face>>() {

    /**
     * A minimum face size of 0.1 means the head must be at least a tenth of the image width.
     * Landmarks, contours and classification are all requested, in fast mode.
     */
    private val faceDetector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setMinFaceSize(0.1f)
            .build()
    )
    /**
     * This is lazy, so the view's width and height are read once, at the first mapped face, and
     * then kept. If the view is not yet laid out at that point, both sizes are zero.
     */
    private val rectMapper by lazy { PreviewRectMapper(faceGraphicView.width, faceGraphicView.height) }

    override fun processImage(image: InputImage): Task<List<Face>> {
        return faceDetector.process(image)
    }

    override fun onResult(result: List<Face>, imageWidth: Float, imageHeight: Float) {
        val faces = result
        if (faces.isEmpty()) {
            faceGraphicView.showPrompt()
            return
        }

        // For example, a 100×120 box (area 12000) wins over an 80×80 box (6400).
        val face = faces.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() }
        if (face == null) {
            faceGraphicView.showPrompt()
            return
        }

        val mapped = rectMapper.mapToPreview(face.boundingBox, imageWidth, imageHeight)
        faceGraphicView.onFaceDetected(face, mapped)
    }

    override fun onError(cause: Throwable) {
        faceGraphicView.showPrompt()
    }

    override fun release() {
        super.release()
        faceDetector.close()
    }
}
