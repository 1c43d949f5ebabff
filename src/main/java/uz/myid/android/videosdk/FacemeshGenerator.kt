/*
 * Holds the face-mesh and face detectors, each built lazily from its factory. getFacemesh converts
 * raw mesh results into FacemeshModel values. generateFacemesh runs FrameSelectionTask on the IO
 * dispatcher, and generateJson formats the selection result with frame counts and nested point
 * lists. close releases both detectors.
 */
package uz.myid.android.videosdk

import android.graphics.Bitmap
import android.graphics.RectF
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.facemesh.FaceMesh
import com.google.mlkit.vision.facemesh.FaceMeshDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import kotlin.math.roundToInt

class FacemeshGenerator {
    /**
     * close reads both properties, so it builds any detector not yet created before closing it.
     */
    val facemeshDetector: FaceMeshDetector by lazy(FaceMeshDetectorFactory)
    val faceDetector: FaceDetector by lazy(FaceDetectorFactory)

    internal fun generateJson(
        width: Int?, height: Int?, framesCount: Int,
        areaFramesCount: Int, bestFramesCount: Int, rescaledPoints: List<List<List<Double>>>
    ): String {
        // The keys are fixed, and width and height may be null; they are passed unchanged to
        // JsonObjectBuilder.
        return JsonObjectBuilder(
            "width" to width,
            "height" to height,
            "frames_count" to framesCount,
            "area_frames_count" to areaFramesCount,
            "best_frames_count" to bestFramesCount,
            "face_data" to rescaledPoints.toJsonArray()
        ).json.toString()
    }

    /**
     * The three list levels map to nested arrays: [[[1.0, 2.0]]] becomes one array holding one
     * array holding [1.0, 2.0], and an empty list gives [].
     */
    private fun List<List<List<Double>>>.toJsonArray(): JSONArray {
        val array = JSONArray()

        this.forEach { outer ->
            val innerArray = JSONArray()
            outer.forEach { inner ->
                val doubleArray = JSONArray()
                inner.forEach { value -> doubleArray.put(value) }
                innerArray.put(doubleArray)
            }
            array.put(innerArray)
        }

        return array
    }

    internal fun roundToTwoDecimalPlaces(value: Double): Double {
        // Worked example: 3.14159 becomes 314.159, rounds to 314, and gives 3.14.
        return (value * 100).roundToInt() / 100.0
    }


    fun close() {
        facemeshDetector.close()
        faceDetector.close()
    }

    suspend fun generateFacemesh(
        extractedFrames: List<FrameData>,
        farImage: Bitmap?,
        nearImage: Bitmap,
        onSuccess: (String) -> Unit,
        onError: (String?) -> Unit,
        onShowGuide: () -> Unit
    ) {
        // The caller suspends until select returns on Dispatchers.IO.
        withContext(Dispatchers.IO) {
            FrameSelectionTask(
                frames = extractedFrames,
                farImage = farImage,
                nearImage = nearImage,
                generator = this@FacemeshGenerator,
                onSuccess = onSuccess,
                onShowGuide = onShowGuide,
                onError = onError
            ).select()
        }
    }


    fun getFacemesh(facemeshResult: List<FaceMesh>?): List<FacemeshModel>? {
        // Null input gives null, and an empty list gives an empty list; each integer bounding box
        // becomes a new RectF.
        return facemeshResult?.let { meshes ->
            meshes.map {
                FacemeshModel(
                    boundingBox = RectF(it.boundingBox),
                    allPoints = it.allPoints
                )
            }
        }
    }
}
