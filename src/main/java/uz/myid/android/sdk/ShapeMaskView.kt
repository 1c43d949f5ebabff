/*
 * Draws a white layer over the whole view and clears a circle or ellipse out of it, picked by
 * SdkConfig.cameraShape, so only the area inside the shape is see-through.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.widget.FrameLayout
import uz.myid.android.sdk.capture.model.MyIdCameraShape

internal class ShapeMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    private fun getStrokeWidth(): Float {
        return ViewUtils.dpToPx(context, 8).toFloat()
    }

    private fun getRadius(): Float {
        return (width / 2) - getStrokeWidth()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)

        shapePaint.apply {
            isAntiAlias = true
            color = Color.WHITE
            alpha = 255
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shapePaint)

        // Cut the configured camera shape out of the white layer
        shapePaint.style = Paint.Style.FILL
        shapePaint.xfermode = clearMode
        // Any other shape leaves the layer fully white.
        when (SdkConfig.cameraShape) {
            MyIdCameraShape.Circle -> setShapeCircle(canvas)
            MyIdCameraShape.Ellipse -> setShapeEllipse(canvas)
            else -> {}
        }
        canvas.restoreToCount(layer)

        // The paint is reused on every draw, so CLEAR mode is removed before the next one.
        shapePaint.xfermode = null
    }

    private fun setShapeCircle(canvas: Canvas) {
        // Centered circle whose radius is half the width less the 8 dp stroke, leaving that margin
        // on each side.
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), getRadius(), shapePaint)
    }

    /**
     * The bottom inset is three stroke widths: 400x600 px with a 20 px stroke gives an oval from
     * 20,20 to 380,540, sitting above the center.
     */
    private fun setShapeEllipse(canvas: Canvas) {
        val strokeWidth = getStrokeWidth()

        canvas.drawOval(
            strokeWidth, // left
            strokeWidth, // top
            width - strokeWidth, // right
            height - 3 * (strokeWidth), // bottom
            shapePaint
        )
    }
}
