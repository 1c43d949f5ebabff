/*
 * Draws the face-capture overlay, a full-size ShapeMaskView under an OvalView, and passes prompt
 * messages to a CaptureListener. Showing the localized prompt resets progress and face state and
 * cancels timeoutTimer. onFaceDetected records the face box. At most once per 250 ms it also
 * animates the oval toward that box, using a FaceGuidanceHandler built for the face.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.google.mlkit.vision.face.Face

import uz.myid.android.sdk.FaceCountdownTimer
import uz.myid.android.sdk.FaceGuidanceHandler
import uz.myid.android.sdk.FaceOverlayFactory
import uz.myid.android.sdk.OvalView
import uz.myid.android.sdk.ShapeMaskView
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.CaptureListener
import uz.myid.android.sdk.createMatchParentLayoutParams

/**
 * Face graphic view
 */
internal class FaceGraphicView : FrameLayout {
    var hasFace = false
    @JvmField var countdown = 0
    @JvmField var isCountingDown = false
    var faceBounds: RectF? = null

    fun showPrompt() {
        // The client-id switch has only an else branch, so SdkConfig.locale alone picks the text.
        // Because this when is used as a value, its five cases must cover every MyIdLocale.
        val promptText = when (SdkConfig.clientId) {
            else -> when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Sizning yuzingiz belgilangan maydon ichida bo'lishini ta'minlang"

                MyIdLocale.Karakalpak -> "Júzińizdiń arnawlı orında ekenligin tekseriń"

                MyIdLocale.Tajik -> "Боварӣ ҳосил кунед, ки чеҳраи шумо дар фазои махсус аст"

                MyIdLocale.English -> "Make sure your face is in the dedicated space"

                MyIdLocale.Russian -> "Убедитесь, что Ваше лицо находится в выделенном пространстве"
            }
        }
        showMessage(promptText, false)
        cameraListener?.onPromptShown()
    }

    fun showMessage(message: String, highlighted: Boolean) {
        // A non-highlighted message starts over: progress goes to 0, hasFace to false and the
        // timer is cancelled, with any exception from cancel ignored.
        if (!highlighted) {
            ovalProgress = 0
            hasFace = false
            try {
                timeoutTimer.cancel()
            } catch (ex: Throwable) {
            }
        }
        cameraListener?.onMessage(
            message = message,
        )
        // Redraw only when the oval's state actually changes
        if (ovalView.highlighted == highlighted) {
            ovalView.highlighted = !highlighted
            ovalView.postInvalidate()
        }
    }

    var ovalProgress = 0
    private var lastUpdateTime: Long = 0

    /**
     * Receives the prompt messages; setting it shows the initial prompt
     */
    var cameraListener: CaptureListener? = null
        set(value) {
            field = value
            showPrompt()
        }
    val timeoutTimer: FaceCountdownTimer

    /**
     * Inner oval view
     */
    private val ovalView: OvalView by lazy(FaceOverlayFactory(this))

    constructor(context: Context) : super(context) {
        removeAllViews()
        addView(
            ShapeMaskView(context).apply {
                layoutParams = context.createMatchParentLayoutParams()
            },
        )
        // Added after the mask, so the oval draws on top of it.
        addView(ovalView)
        // Created only after both views are attached, and given this view.
        timeoutTimer = FaceCountdownTimer(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        removeAllViews()
        addView(
            ShapeMaskView(context).apply {
                layoutParams = context.createMatchParentLayoutParams()
            },
        )
        addView(ovalView)
        timeoutTimer = FaceCountdownTimer(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        removeAllViews()
        addView(
            ShapeMaskView(context).apply {
                layoutParams = context.createMatchParentLayoutParams()
            },
        )
        addView(ovalView)
        timeoutTimer = FaceCountdownTimer(this)
    }

    fun onFaceDetected(
        face: Face,
        boundingBox: RectF,
    ) {
        faceBounds = boundingBox
        val currentTime = System.currentTimeMillis()
        // faceBounds is stored on every call; only the animation is throttled. Because
        // lastUpdateTime starts at 0, the first face always animates. After an update at 1000 ms,
        // a face at 1200 only stores its bounds, and one at 1250 animates again.
        if (currentTime - lastUpdateTime >= 250) {
            lastUpdateTime = currentTime
            ovalView.animateProgress(
                newRectF = boundingBox,
                progress = ovalProgress,
                guidanceHandler = FaceGuidanceHandler(
                    graphicView = this,
                    face = face,
                ),
            )
        }
    }

    companion object {
        const val DEFAULT_ROTATION = 0
    }
}
