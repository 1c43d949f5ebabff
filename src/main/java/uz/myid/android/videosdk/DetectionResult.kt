package uz.myid.android.videosdk

import com.google.mlkit.vision.interfaces.Detector

/**
 * One analysed frame: each detector's result ([resultMap]) or failure ([errorMap]), and the frame's
 * size.
 */
class DetectionResult(
    val resultMap: Map<Detector<*>, Any?>,
    val errorMap: Map<Detector<*>, Throwable?>,
    val width: Int,
    val height: Int
)
