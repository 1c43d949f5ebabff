package uz.myid.android.sdk

import uz.myid.android.videosdk.FrameData

/**
 * What VideoGraphicView and its frame callback ask of the screen.
 */
interface VideoGraphicListener {
    val capturedFrames: ArrayList<FrameData>
    var resultSent: Boolean
    var faceDetected: Boolean

    fun updateStepProgress(progress: Float, step: DetectionStep, faceFound: Boolean)

    fun playGuidance(message: FaceHint)

    fun takePhoto(skipSendResult: Boolean)
}
