/*
 * Holds one frame's face result: the face box, head rotation about three axes, every mesh point,
 * and the source image's width and height.
 */
package uz.myid.android.videosdk

import android.graphics.RectF
import com.google.mlkit.vision.facemesh.FaceMeshPoint

data class FrameData(
    val boundingBox: RectF,
    val headEulerAngleX: Float,
    val headEulerAngleY: Float,
    val headEulerAngleZ: Float,
    val allPoints: List<FaceMeshPoint>,
    val imageWidth: Int,
    val imageHeight: Int
)
