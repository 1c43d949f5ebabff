/*
 * Drives the face-guidance overlay for video identification. It owns a single ProgressRingView
 * child and passes each detected face to it, along with whether the face is centered. It also
 * writes localized hint text and a countdown into the listener, cast to VideoIdentificationScreen.
 * resetAndShowMessage returns an attempt to the Detect step: it clears the screen's captured
 * frames, zeroes the countdown and flags, and cancels the three step tasks. setHint chooses
 * between that full reset and a text-only update. Until setListener supplies a listener, all
 * screen-side updates are skipped.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.mlkit.vision.face.Face
import uz.myid.android.sdk.CreateGraphicViewAction
import uz.myid.android.sdk.DetectStepTask
import uz.myid.android.sdk.DetectionStep
import uz.myid.android.sdk.FaceHint
import uz.myid.android.sdk.FaceUtils
import uz.myid.android.sdk.FrameUpdateLambda
import uz.myid.android.sdk.GuideStepTask
import uz.myid.android.sdk.MovingStepTask
import uz.myid.android.sdk.ProgressRingView
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.VideoGraphicListener
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.setVisibleOrGone
import uz.myid.android.videosdk.FacemeshModel

class VideoGraphicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Passed to the ring with every detection; within this class it is only ever set to false, in
     * resetAndShowMessage.
     */
    private var processing = false
    /**
     * Checked first by resetAndShowMessage, onFaceDetected and updateGuideText; setHint reaches
     * only those, and setListener sets it back to true.
     */
    private var enabled = true
    private var faceDetected = false
    /**
     * Last countdown given to updateGuideText, so a text-only setHint keeps showing the same
     * number.
     */
    private var countdown: Int = DEFAULT_VALUE
    /**
     * Kept equal to the ring's step through setStep, and reported to the listener with zero
     * progress on a full reset.
     */
    var state: DetectionStep = DetectionStep.Detect
    /**
     * isCentered and isAnimating are cleared on every reset; stableFrames is not written by this
     * class.
     */
    var isCentered = false
    var isAnimating = false
    var stableFrames = false
    /**
     * Built on first access, which happens in init, so it exists before any method touches it.
     */
    private val backgroundView: ProgressRingView by lazy(CreateGraphicViewAction(this))
    /**
     * The three step tasks all receive this view; resetAndShowMessage cancels each one separately
     * so that a throw from one does not skip the others.
     */
    internal val steadyAnimator = MovingStepTask(this)
    internal val holdAnimator: DetectStepTask = DetectStepTask(this)
    internal val timer = GuideStepTask(this)

    /**
     * Only setListener can assign it, because the setter is private.
     */
    var listener: VideoGraphicListener? = null
        private set

    init {
        // Clears existing children so the ring is the sole child of this layout.
        removeAllViews()
        addView(backgroundView)
    }

    /**
     * With preserveLastFrame false (from setListener), it also pushes zero progress to the
     * listener and sets the message on the ring; with true (from setHint with reset), only the
     * screen text changes.
     */
    fun resetAndShowMessage(message: FaceHint, preserveLastFrame: Boolean) {
        if (!enabled) return

        // Captured frames are always cleared, but the screen's lastFrame and faceDetected are kept
        // once a result has been sent.
        if (listener != null) {
            val screen = listener as VideoIdentificationScreen
            screen.capturedFrames.clear()
            if (!screen.resultSent) {
                screen.lastFrame = null
                screen.faceDetected = false
            }
        }

        // The ring returns to Detect before any task is cancelled, so its step is reset even if a
        // cancel throws.
        setStep(DetectionStep.Detect)
        isCentered = false
        isAnimating = false
        processing = false
        countdown = DEFAULT_VALUE
        try {
            steadyAnimator.cancel()
        } catch (e: Throwable) {
            // no-op
        }
        processing = false
        countdown = DEFAULT_VALUE
        try {
            holdAnimator.cancel()
        } catch (e: Throwable) {
            // no-op
        }
        faceDetected = false
        try {
            timer.cancel()
        } catch (e: Throwable) {
            // no-op
        }
        // Passing DEFAULT_VALUE (0) hides the delay label, because 0 > 0 is false.
        updateGuideText(message, DEFAULT_VALUE)

        if (!preserveLastFrame) {
            if (listener != null) {
                listener!!.updateStepProgress(0f, state, false)
            }
            backgroundView.setMessage(message)
        }
    }

    fun onFaceDetected(
        facemesh: FacemeshModel, face: Face, detectionBox: RectF,
        frameWidth: Int, frameHeight: Int,
    ) {
        if (!enabled) return
        // Hands the ring the box, a centered flag from FaceUtils, the current processing flag and
        // a FrameUpdateLambda built from this view, the face, the mesh and the frame size.
        backgroundView.updateDetection(
            detectionBox, FaceUtils.isFaceCentered(face), processing,
            FrameUpdateLambda(
                this,
                face, facemesh,
                frameWidth, frameHeight
            )
        )
    }

    fun updateGuideText(hint: FaceHint, countdown: Int) {
        if (!enabled) return
        // Stored even when no listener is set or a result was already sent; the screen text is
        // untouched in those cases.
        this.countdown = countdown
        if (listener != null) {
            val screen = listener as VideoIdentificationScreen
            if (!screen.resultSent) {
                // Localized hint text, chosen by the hint's position in FaceHint
                val text = when (hint.ordinal) {
                    0 -> when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Yuzingizni oval ichiga joylashtiring"
                        MyIdLocale.Karakalpak -> "J\u00fazi\u0144izdi s\u00fayri-sopaq ishine jay\u01f5ast\u0131r\u0131\u0144"
                        MyIdLocale.Tajik -> "\u0420\u04ef\u0438 \u0445\u0443\u0434\u0440\u043e \u0434\u0430\u0440 \u0434\u043e\u0445\u0438\u043b\u0438 \u0431\u0430\u0439\u0437\u0430 \u04b7\u043e\u0439\u0433\u0438\u0440 \u043a\u0443\u043d\u0435\u0434"
                        MyIdLocale.English -> "Place your face inside the oval"
                        MyIdLocale.Russian -> "\u041f\u043e\u043c\u0435\u0441\u0442\u0438\u0442\u0435 \u043b\u0438\u0446\u043e \u0432\u043d\u0443\u0442\u0440\u044c \u043e\u0432\u0430\u043b\u0430"
                    }
                    1 -> when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Kameraga yaqinlashing"
                        MyIdLocale.Karakalpak -> "Kamera\u01f5a jaq\u0131nla\u0144"
                        MyIdLocale.Tajik -> "\u0411\u0430 \u043a\u0430\u043c\u0435\u0440\u0430 \u043d\u0430\u0437\u0434\u0438\u043a \u0448\u0430\u0432\u0435\u0434"
                        MyIdLocale.English -> "Get closer to the camera"
                        MyIdLocale.Russian -> "\u041f\u0440\u0438\u0431\u043b\u0438\u0437\u044c\u0442\u0435\u0441\u044c \u043a \u043a\u0430\u043c\u0435\u0440\u0435"
                    }
                    2 -> when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Kameradan uzoqlashing"
                        MyIdLocale.Karakalpak -> "Kameradan uzaqlas\u0131\u0144"
                        MyIdLocale.Tajik -> "\u0410\u0437 \u043a\u0430\u043c\u0435\u0440\u0430 \u0434\u0443\u0440 \u0448\u0430\u0432\u0435\u0434"
                        MyIdLocale.English -> "Move away from the camera"
                        MyIdLocale.Russian -> "\u041e\u0442\u0434\u0430\u043b\u0438\u0442\u0435\u0441\u044c \u043e\u0442 \u043a\u0430\u043c\u0435\u0440\u044b"
                    }
                    3 -> when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Boshingizni tekis tuting"
                        MyIdLocale.Karakalpak -> "Bas\u0131\u00f1\u0131zd\u0131 d\u00fazew usta\u00f1"
                        MyIdLocale.Tajik -> "\u0421\u0430\u0440\u0438 \u0445\u0443\u0434\u0440\u043e \u0440\u043e\u0441\u0442 \u043d\u0438\u0433\u043e\u04b3 \u0434\u043e\u0440\u0435\u0434"
                        MyIdLocale.English -> "Keep your head straight"
                        MyIdLocale.Russian -> "\u0414\u0435\u0440\u0436\u0438\u0442\u0435 \u0433\u043e\u043b\u043e\u0432\u0443 \u043f\u0440\u044f\u043c\u043e"
                    }
                    4 -> when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "To'g'riga qarang"
                        MyIdLocale.Karakalpak -> "T\u00edn\u00edsh tur\u00ed\u00f1"
                        MyIdLocale.Tajik -> "\u0421\u0430\u0440\u0438 \u0445\u0443\u0434\u0440\u043e \u0440\u043e\u0441\u0442 \u043d\u0438\u0433\u043e\u04b3 \u0434\u043e\u0440\u0435\u0434"
                        MyIdLocale.English -> "Keep straight"
                        MyIdLocale.Russian -> "\u0414\u0435\u0440\u0436\u0438\u0442\u0435\u0441\u044c \u0440\u043e\u0432\u043d\u043e"
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                screen.tvMessage.text = text
                // The label is shown only for a positive countdown: 3 shows "3", while 0 hides it
                // even though its text is still set to "0".
                screen.tvDelay.setVisibleOrGone(countdown > 0)
                screen.tvDelay.text = countdown.toString()
            }
        }
    }

    /**
     * A hint from the frame callback: with [reset] the attempt goes back to the oval step (the face
     * left the range while a countdown ran), otherwise only the status line changes.
     */
    fun setHint(hint: FaceHint, reset: Boolean) {
        if (reset) resetAndShowMessage(hint, true) else updateGuideText(hint, countdown)
    }

    /**
     * The only writer of state besides the companion's switchToMoving, which lets other classes
     * move to the Moving step through this private method.
     */
    private fun setStep(step: DetectionStep) {
        this.state = step
        backgroundView.setStep(step)
    }

    companion object {
        /**
         * Countdown value used on reset; anything above it makes the delay label visible.
         */
        const val DEFAULT_VALUE = 0
        fun switchToMoving(view: VideoGraphicView) {
            view.setStep(DetectionStep.Moving)
        }
    }

    /**
     * Re-enables the view and runs a full reset with the oval hint, so the ring message and zero
     * progress reach the new listener at once.
     */
    fun setListener(listener: VideoGraphicListener) {
        this.listener = listener
        this.enabled = true
        this.resetAndShowMessage(FaceHint.FrameYourFaceInOval, false)
    }
}
