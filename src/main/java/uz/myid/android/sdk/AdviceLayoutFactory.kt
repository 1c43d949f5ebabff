/*
 * Builds the rounded, tinted horizontal LinearLayout that hosts an advice row inside the given
 * AdviceView's context. The layout parameters, background, gravity and orientation are set in
 * apply, and padding is added afterwards in also. The background is a rectangle whose fill is the
 * SDK primary color at a tenth of its alpha. Each invoke creates a new layout, so callers own the
 * returned view.
 */
package uz.myid.android.sdk

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import uz.myid.android.sdk.ui.component.AdviceView
import kotlin.math.roundToInt
import uz.myid.android.sdk.LayoutParamsUtils.createLinearLayoutParams

internal class AdviceLayoutFactory(private val view: AdviceView) : () -> android.widget.LinearLayout {
    override fun invoke(): android.widget.LinearLayout {
        return android.widget.LinearLayout(view.context).apply {
            layoutParams = createLinearLayoutParams(
                context,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                24,
                0,
                104
            )
            val primaryColor = ContextCompat.getColor(context, R.color.myid_color_primary)
            background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                // Sixteen dp are converted to pixels and truncated to a whole number. For example,
                // a density of 2.75 gives 44 rather than 44.0 rounded up.
                cornerRadius = (16 * context.resources.displayMetrics.density).toInt().toFloat()
                // Only alpha is scaled; RGB stays the primary's. An opaque primary with alpha 255
                // becomes 25.5, which rounds to 26.
                setColor(android.graphics.Color.argb(
                    (android.graphics.Color.alpha(primaryColor) * 0.1f).roundToInt(),
                    android.graphics.Color.red(primaryColor),
                    android.graphics.Color.green(primaryColor),
                    android.graphics.Color.blue(primaryColor)
                ))
            }
            gravity = android.view.Gravity.CENTER_VERTICAL
            orientation = android.widget.LinearLayout.HORIZONTAL
        }.also { layout ->
            val padding = layout.context.dpToPx(16)
            layout.setPadding(padding, padding, padding, padding)
        }
    }
}
