// Stand-in for ML Kit face mesh detection, com.google.mlkit.vision.facemesh (FaceMeshDetection,
// FaceMeshDetector, FaceMeshDetectorOptions, FaceMesh, FaceMeshPoint); the real package is not
// served. The meshes are the faces of the face stand-in's pixel rule (minimum face size 0.1), each
// with 468 points laid over its box: 12 concentric ellipses of 39 points, z = 0.
package com.google.mlkit.vision.facemesh

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.common.PointF3D
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.interfaces.Detector
import kotlin.math.cos
import kotlin.math.sin

object FaceMeshDetection {
    @JvmStatic
    fun getClient(options: FaceMeshDetectorOptions): FaceMeshDetector = FaceMeshDetector()
}

class FaceMeshDetectorOptions private constructor() {
    class Builder {
        fun build() = FaceMeshDetectorOptions()
    }
}

class FaceMeshDetector internal constructor() : Detector<List<FaceMesh>> {
    @Volatile
    private var closed = false

    override fun process(image: InputImage): Task<List<FaceMesh>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        return try {
            val faces = FaceDetector.findSkinFaces(image.uprightBitmap(), 0.1f)
            Tasks.forResult(faces.map { FaceMesh(Rect(it.left, it.top, it.right, it.bottom)) })
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    override fun close() {
        closed = true
    }
}

class FaceMesh internal constructor(val boundingBox: Rect) {
    val allPoints: List<FaceMeshPoint> = List(RINGS * PER_RING) { index ->
        val ring = index / PER_RING + 1
        val angle = 2 * Math.PI * (index % PER_RING) / PER_RING
        val rx = boundingBox.width() / 2.0 * ring / RINGS
        val ry = boundingBox.height() / 2.0 * ring / RINGS
        FaceMeshPoint(
            index,
            PointF3D.from(
                (boundingBox.exactCenterX() + rx * cos(angle)).toFloat(),
                (boundingBox.exactCenterY() + ry * sin(angle)).toFloat(),
                0f,
            ),
        )
    }

    private companion object {
        const val RINGS = 12
        const val PER_RING = 39
    }
}

class FaceMeshPoint internal constructor(val index: Int, val position: PointF3D)
