package uz.myid.android.videosdk

import com.google.mlkit.vision.interfaces.Detector

/**
 * One analysed frame: each detector's result ([scoreMap]) or failure ([labelMap]), and the frame's
 * size.
 */
class DetectionResult(
    val scoreMap: Map<Detector<*>, Any?>,
    val labelMap: Map<Detector<*>, Throwable?>,
    val width: Int,
    val height: Int
)
