/*
 * Builds a new title TextView for an AdviceView on each call: full width, wrap height, a top
 * margin of 20, the medium font, and horizontally centred text.
 */
package uz.myid.android.sdk

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import uz.myid.android.sdk.LayoutParamsUtils.createLinearLayoutParams
import uz.myid.android.sdk.ViewUtils.createTextView
import uz.myid.android.sdk.ui.component.AdviceView

internal class AdviceTitleViewFactory(private val view: AdviceView) : () -> TextView {
    override fun invoke(): TextView = createTextView(view.context).apply {
        layoutParams = createLinearLayoutParams(view.context, width = MATCH_PARENT, height = WRAP_CONTENT, marginTop = 20)
        typeface = ResourcesCompat.getFont(view.context, R.font.myid_font_medium)
        gravity = Gravity.CENTER_HORIZONTAL
        // TextView's float textSize setter takes scaled pixels, so this is 20sp.
        textSize = 20f
    }
}
