/*
 * Pairs a face mesh's float bounding box with its mesh points.
 */
package uz.myid.android.videosdk

import android.graphics.RectF
import com.google.mlkit.vision.facemesh.FaceMeshPoint

data class FacemeshModel(
    val boundingBox: RectF,
    val allPoints: List<FaceMeshPoint>
)
