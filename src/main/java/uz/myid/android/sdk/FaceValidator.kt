package uz.myid.android.sdk

import com.google.mlkit.vision.face.Face
import kotlin.math.abs

object FaceValidator {
    /**
     * Every head angle within 30 degrees; beyond that the user is asked to turn back.
     */
    fun isUsable(face: Face): Boolean =
        abs(face.headEulerAngleX) <= 30f && abs(face.headEulerAngleY) <= 30f && abs(face.headEulerAngleZ) <= 30f
}
