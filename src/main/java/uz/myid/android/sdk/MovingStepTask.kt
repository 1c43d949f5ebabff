package uz.myid.android.sdk

import android.os.CountDownTimer
import uz.myid.android.sdk.ui.component.VideoGraphicView

/**
 * The Moving step's countdown once the face is near and still; at its end the near photo is taken
 * and sent.
 */
internal class MovingStepTask(private val view: VideoGraphicView) : CountDownTimer(3000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        view.updateGuideText(FaceHint.HoldSteady, ((millisUntilFinished + 999) / 1000).toInt())
    }

    override fun onFinish() {
        view.listener?.takePhoto(true)
    }
}
