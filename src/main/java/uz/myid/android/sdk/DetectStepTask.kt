package uz.myid.android.sdk

import android.os.CountDownTimer
import uz.myid.android.sdk.ui.component.VideoGraphicView

/**
 * The Detect step's countdown while the face holds still in the oval; at its end the far photo is
 * taken and the Moving step begins.
 */
internal class DetectStepTask(private val view: VideoGraphicView) : CountDownTimer(3000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        view.updateGuideText(FaceHint.HoldSteady, ((millisUntilFinished + 999) / 1000).toInt())
    }

    override fun onFinish() {
        view.listener?.takePhoto(false)
        VideoGraphicView.switchToMoving(view)
        view.isCentered = false
        view.updateGuideText(FaceHint.GetCloser, VideoGraphicView.DEFAULT_VALUE)
    }
}
