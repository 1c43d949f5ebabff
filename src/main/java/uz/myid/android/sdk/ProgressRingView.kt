/*
 * Draws a white overlay with an oval cut out, plus a dashed outline ring and a dashed progress arc
 * that follow a detected face. updateDetection turns the face width into a scale factor, reports
 * the centering, near and far tests through the callback, recolors the arc and animates progress
 * toward that factor over maxRate. setStep swaps thresholds and starts or stops a pulsing scale,
 * and setMessage resets progress and color when the hint changes.
 */
package uz.myid.android.sdk

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

internal class ProgressRingView(context: Context) : View(context) {

    private val colorError by lazy(ErrorColorLambda(this))
    private val colorSuccess by lazy(ProgressRingSuccessColorProvider(this))
    private val colorOutline by lazy(DividerColorLookup(this))

    private val outlinePaint: Paint
    private val progressPaint: Paint

    private var progress: Float = 0f
    /**
     * Near holds at or below maxRate, far at or above minRate; the defaults match the Detect step.
     */
    private var maxRate: Float = 0.6f
    private var minRate: Float = 0.75f

    /**
     * Canvas scale about the center for the cutout and arcs; 0.7 unless pulsing.
     */
    private var pulseScale: Float = 0.7f
    private var pulseAnimator: ValueAnimator? = null

    private var animator: ValueAnimator? = null

    // Blocks detection updates and step changes while set
    var progressAnimationLocked: Boolean = false

    // Blocks starting a new progress animation while set
    var lockProgressAnimation: Boolean = false
    private var isMoving: Boolean = false
    private var message: FaceHint? = null

    init {
        outlinePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = colorOutline
            strokeWidth = 12f
            pathEffect = DashPathEffect(floatArrayOf(40f, 80f), 0f)
        }

        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = colorError
            strokeWidth = 24f
            pathEffect = DashPathEffect(floatArrayOf(40f, 80f), 0f)
        }
    }

    fun setStep(step: DetectionStep) {
        if (progressAnimationLocked) {
            return
        }

        // In Moving, minRate 2 means far holds only when the face is at least twice as wide as the
        // view.
        val (newMax, newMin) = when (step) {
            DetectionStep.Detect -> {
                0.6f to 0.75f
            }

            DetectionStep.Moving -> {
                0.9f to 2f
            }
        }
        isMoving = step == DetectionStep.Moving
        maxRate = newMax
        minRate = newMin
        if (isMoving) {
            startPulse()
        } else {
            pulseScale = 0.7f
            try {
                pulseAnimator?.cancel()
            } catch (_: Throwable) {}
        }
        postInvalidate()

    }

    fun updateDetection(rect: RectF, smile: Boolean, isFrontMode: Boolean, callback: FrameUpdateLambda) {

        if (progressAnimationLocked) return
        val faceWidth = rect.width()
        // Float division: a 300 px wide face in a 600 px wide view gives 0.5.
        val scaleFactor = faceWidth.toFloat() / width

        var isCenter = progressAnimationLocked

        // Centered means the face rect lies wholly inside a band inset by the stroke at the sides
        // and one radius above and below the middle.
        if (!isCenter) {
            isCenter = RectF(
                getStrokeWidth(),
                height / 2 - getRadius(),
                width - getStrokeWidth(),
                height / 2 + getRadius()
            ).contains(rect)
        }

        // Front mode lowers the near limit by 0.1, so with Detect's 0.6 near needs a scale of 0.5
        // or less.
        val near = scaleFactor <= maxRate - if (isFrontMode) 0.1f else 0f
        val far = scaleFactor >= minRate

        callback(isCenter, near, far, scaleFactor)

        message = FaceHint.FrameYourFaceInOval

        // The success color is used only when the face is neither near nor far, is smiling, and is
        // centered or the step is Moving.
        val color = if (near || far || !smile || (!isCenter && !isMoving)) {
            colorError
        } else {
            colorSuccess
        }
        progressPaint.color = color

        // The arc is full when the scale equals maxRate; a scale of 0.45 in Detect gives 0.45 /
        // 0.6 = 0.75.
        val target = scaleFactor * 1f / maxRate

        postInvalidate()
        animateProgress(target)
    }

    /**
     * Stops both animators so their update listeners no longer redraw a detached view, and resets
     * the pulse scale and the lock.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        pulseScale = 0.7f
        try {
            pulseAnimator?.cancel()
        } catch (_: Throwable) {}
        lockProgressAnimation = false
        try {
            animator?.cancel()
        } catch (_: Throwable) {}
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A separate layer lets CLEAR cut a transparent oval through the white fill alone.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            alpha = 255
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.scale(pulseScale, pulseScale, width / 2f, height / 2f)
        paint.style = Paint.Style.FILL
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        canvas.drawOval(RectF(40f, 40f, width - 40f, height - 40f), paint)

        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        canvas.drawArc(rect, -90f, 359f, false, outlinePaint)
        // Both arcs start at the top; progress above 1 is capped at the outline's 359 degree
        // sweep.
        canvas.drawArc(rect, -90f, (progress * 359f).coerceAtMost(359f), false, progressPaint)
        paint.xfermode = null
        canvas.restoreToCount(layer)
    }

    /**
     * Any hint other than HeadRotation clears progress; a changed hint also resets the color and
     * cancels the progress animation.
     */
    fun setMessage(message: FaceHint) {
        if (message != FaceHint.HeadRotation) {
            progress = 0f
        }
        if (this.message != message) {
            this.message = message
            progressPaint.color = colorError
            lockProgressAnimation = false
            try {
                animator?.cancel()
            } catch (_: Throwable) {}
            postInvalidate()
        }
    }

    fun animateProgress(target: Float) {
        // Each run starts from the current progress, so a new target replaces the old one over a
        // fresh linear second.
        if (lockProgressAnimation) return
        try {
            animator?.cancel()
            val progressAnimator = ValueAnimator.ofFloat(progress, target).apply {
                duration = 1000
                interpolator = LinearInterpolator()
                addUpdateListener { animator ->
                    progress = animator.animatedValue as Float
                    invalidate()
                }
                addListener(ProgressAnimationFlagListener(this@ProgressRingView))
            }
            animator = progressAnimator
            progressAnimator.start()
        } catch (_: Throwable) {
            // If the animator cannot be built or started, the lock is cleared so later calls can
            // try again.
            lockProgressAnimation = false
        }
    }

    /**
     * Loops the scale from 0.7 to 0.95 and back, 400 ms each way, until setStep or detachment
     * cancels it.
     */
    fun startPulse() {
        try {
            pulseAnimator?.cancel()
            val scaleAnimator =
                ValueAnimator.ofFloat(0.7f, 0.95f).apply {   // pulse range
                    duration = 400                             // one pulse duration
                    interpolator = AccelerateDecelerateInterpolator()
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener { animator ->
                        pulseScale = animator.animatedValue as Float
                        invalidate()
                    }
                    addListener(PulseAnimationFlagListener(this@ProgressRingView))
                }
            pulseAnimator = scaleAnimator
            scaleAnimator.start()
        } catch (t: Throwable) {
            // On failure the drawing stays at the larger 0.95 scale.
            pulseScale = 0.95f
            progressAnimationLocked = false
        }
    }

    private fun getStrokeWidth(): Float {
        return ViewUtils.dpToPx(context, 8).toFloat()
    }

    /**
     * Half the view width less the stroke: 500 px wide with a 24 px stroke gives 250 - 24 = 226.
     */
    private fun getRadius(): Float {
        return width / 2 - getStrokeWidth()
    }
}
