package uz.myid.android.sdk

import com.google.mlkit.vision.face.Face
import kotlin.math.abs

object FaceUtils {
    /**
     * The face looks at the camera: head turned and tilted by less than 10 degrees.
     */
    fun isFaceCentered(face: Face): Boolean = abs(face.headEulerAngleY) < 10f && abs(face.headEulerAngleZ) < 10f
}
