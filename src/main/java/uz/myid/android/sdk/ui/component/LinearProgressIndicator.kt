/*
 * Draws a horizontal bar whose filled share of the width is kept in progress, a fraction from 0 to
 * 1. setMax and setProgress both take percentages. setMax sets the ceiling, and setProgress
 * converts a value into a fraction of that ceiling, either at once or through a 400 ms
 * decelerating animation. onDraw paints the full track in the inactive colour and then the filled
 * part over it.
 */
package uz.myid.android.sdk.ui.component

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import uz.myid.android.sdk.R
import uz.myid.android.sdk.ViewUtils.getColor

class LinearProgressIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {

    private val cornerRadius = 100F

    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = getColor(context, R.color.myid_color_progress_indicator_inactive)
    }

    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = getColor(context, R.color.myid_color_progress_indicator_active)
    }

    /**
     * The ceiling as a fraction, where 1 stands for 100.
     */
    private var maxScale = 1f
    private var progress = DEFAULT_PROGRESS.toFloat()
    private val trackRect = RectF()
    private val progressRect = RectF()

    /**
     * Sets progress (0–max)
     */
    fun setProgress(value: Int, animated: Boolean) {
        // Clamps to the ceiling, then normalises. With setMax(50), setProgress(25) gives 0.25 /
        // 0.5 = 0.5, a half-width bar, and setProgress(80) clamps to 0.5, giving a full bar.
        val targetScale = (value / 100f).coerceIn(0f, maxScale) / maxScale
        if (animated) {
            // Animates from the fraction currently drawn, so a new call picks up wherever the bar
            // is.
            ValueAnimator.ofFloat(progress, targetScale).apply {
                duration = 400
                interpolator = DecelerateInterpolator()
                addUpdateListener { anim ->
                    progress = anim.animatedValue as Float
                    invalidate()
                }
                start()
            }
        } else {
            progress = targetScale
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()

        trackRect.set(0f, 0f, width, height)
        // The filled part starts at the left edge and spans progress times the width.
        progressRect.set(0f, 0f, width * progress, height)

        // Draw background (inactive)
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, inactivePaint)

        // Draw active portion (progress)
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, activePaint)
    }

    fun setMax(target: Int) {
        // Changes only the results of later setProgress calls. The current fraction is not
        // rescaled.
        maxScale = target / 100F
        invalidate()
    }

    companion object {
        const val DEFAULT_PROGRESS = 0
    }
}
