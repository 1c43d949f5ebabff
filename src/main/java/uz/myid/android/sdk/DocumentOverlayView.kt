/*
 * Dims everything drawn inside this layout and cuts a clear rounded window shaped like a 200:135
 * document. dispatchDraw draws the children into an offscreen layer, covers them with a black
 * scrim at alpha 125, then switches the shared paint to CLEAR mode so setShapeDocument erases the
 * frame area. The layer is then composited back and the paint's xfermode is reset for the next
 * draw.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

class DocumentOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun setShapeDocument(canvas: Canvas) {
        val context = context
        val corner = context.dpToPx(26).toFloat()
        // Fit a 200:135 document frame into the view; first is height, second is width
        val densityDimens = if (width.toFloat() / height.toFloat() < 200f / 135f) {
            val wPx = width.toFloat()
            val hPx = 135f * width.toFloat() / 200f
            hPx to wPx
        } else {
            val wPx = 200f * height.toFloat() / 135f
            val hPx = height.toFloat()
            hPx to wPx
        }

        // Horizontal gap that centres the frame; in the 1000x1000 example it is 0.
        val topOffset = (width.toFloat() - densityDimens.second) / 2
        val startOffset = context.dpToPx(12)
        val left = topOffset + startOffset
        val topOffset1 = (height.toFloat() - densityDimens.first) / 2 + context.dpToPx(8)

        // The frame is inset 12dp left and right (12dp start plus 24dp off the width) and 8dp top
        // and bottom (8dp offset plus 16dp off the height).
        val clearRect = Rect(
            left.toInt(),
            topOffset1.toInt(),
            (densityDimens.second + left - context.dpToPx(24)).toInt(),
            (densityDimens.first + topOffset1 - context.dpToPx(16)).toInt()
        )
        val roundRect = RectF(clearRect)

        canvas.drawRoundRect(roundRect, corner, corner, shapePaint)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The offscreen layer is required so the CLEAR drawing erases only the scrim in this
        // layer, not whatever the window drew underneath.
        val saveCount =
            canvas.saveLayer(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                null
            )
        super.dispatchDraw(canvas)
        shapePaint.isAntiAlias = true
        shapePaint.color = Color.BLACK
        shapePaint.alpha = 125
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shapePaint)
        shapePaint.style = Paint.Style.FILL
        shapePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        setShapeDocument(canvas)
        canvas.restoreToCount(saveCount)
        // Reset after restoring, otherwise the next dispatchDraw would paint the scrim in CLEAR
        // mode and erase it.
        shapePaint.xfermode = null
    }
}
