package uz.myid.android.sdk

import android.os.CountDownTimer
import uz.myid.android.sdk.ui.component.VideoGraphicView

/**
 * Runs while the user moves the phone in the Moving step; if the face is not near and still in
 * time, the attempt starts over from the oval.
 */
internal class GuideStepTask(private val view: VideoGraphicView) : CountDownTimer(10000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        view.resetAndShowMessage(FaceHint.FrameYourFaceInOval, false)
    }
}
