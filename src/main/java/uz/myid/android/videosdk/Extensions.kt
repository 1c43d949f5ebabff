package uz.myid.android.videosdk

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.view.CameraController
import androidx.core.content.ContextCompat
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.facemesh.FaceMesh

/**
 * Reads both detectors' outputs from a single analyzer result. checkArgument throws
 * IllegalArgumentException if a detector was not registered with the analyzer.
 */
private fun deliverDetectorResult(
    generator: FacemeshGenerator,
    onResult: (List<FacemeshModel>?, List<Face>?, Int?, Int?) -> Unit,
    result: DetectionResult
) {
    // The value will be null if the detector is never called or it fails to produce a result.
    Preconditions.checkArgument(
        result.resultMap.containsKey(generator.facemeshDetector) ||
                result.errorMap.containsKey(generator.facemeshDetector),
        "The detector does not exist"
    )
    // An unchecked cast. A missing entry stays null and reaches onResult as null.
    val facemeshResult = result.resultMap[generator.facemeshDetector] as List<FaceMesh>?

    // The value will be null if the detector is never called or it fails to produce a result.
    Preconditions.checkArgument(
        result.resultMap.containsKey(generator.faceDetector) ||
                result.errorMap.containsKey(generator.faceDetector),
        "The detector does not exist"
    )
    val faceResult = result.resultMap[generator.faceDetector] as List<Face>?
    onResult(generator.getFacemesh(facemeshResult), faceResult, result.width, result.height)
}

/**
 * Both executors are the main executor, so the analysis callback and onResult run on the main
 * thread. Results use the original image coordinates rather than view coordinates.
 */
fun CameraController.setFacemeshAnalysisAnalyzer(
    context: Context,
    generator: FacemeshGenerator,
    onResult: (List<FacemeshModel>?, List<Face>?, Int?, Int?) -> Unit
) {
    val executor = ContextCompat.getMainExecutor(context)
    setImageAnalysisAnalyzer(
        executor, MlKitAnalyzer(
            listOf(generator.facemeshDetector, generator.faceDetector),
            ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL,
            ContextCompat.getMainExecutor(context)
        ) { result: DetectionResult ->
            deliverDetectorResult(generator, onResult, result)
        }
    )
}
