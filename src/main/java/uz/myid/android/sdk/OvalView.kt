package uz.myid.android.sdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The guide oval: the view's box scaled by SdkConfig.distance about its centre, outlined in the
 * error colour while highlighted and in the success colour otherwise.
 */
internal class OvalView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    var highlighted = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ViewUtils.dpToPx(context, 4).toFloat()
    }

    private fun oval(): RectF {
        val dx = width * (1 - SdkConfig.distance) / 2
        val dy = height * (1 - SdkConfig.distance) / 2
        return RectF(dx, dy, width - dx, height - dy)
    }

    /**
     * Tells [guidanceHandler] whether the face box's centre is inside the oval, whether the face is
     * too far (narrower than SdkConfig.distance of the oval) and too close (wider than this view).
     */
    fun animateProgress(newRectF: RectF, progress: Int, guidanceHandler: (Boolean, Boolean, Boolean) -> Unit) {
        val oval = oval()
        guidanceHandler(
            oval.contains(newRectF.centerX(), newRectF.centerY()),
            newRectF.width() < oval.width() * SdkConfig.distance,
            newRectF.width() > width,
        )
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = ContextCompat.getColor(context, if (highlighted) R.color.myid_color_error else R.color.myid_color_success)
        canvas.drawOval(oval(), paint)
    }
}
