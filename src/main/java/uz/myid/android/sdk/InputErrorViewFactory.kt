/*
 * Creates the error-message text view for an InputView. The view uses wrap-content layout params,
 * the outline color and 13sp text, and it starts hidden.
 */
package uz.myid.android.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import uz.myid.android.sdk.ui.component.InputView

private class InputErrorViewFactory(private val input: InputView) : () -> TextView {
    override fun invoke(): TextView = ViewUtils.createTextView(input.context).apply {
        layoutParams = LayoutParamsUtils.createLinearLayoutParams(
            context,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            10,
            10
        )
        setTextColor(ContextCompat.getColor(context, R.color.myid_color_outline))
        textSize = 13f
        // GONE rather than INVISIBLE, so the view takes no layout space until some other code
        // makes it visible.
        visibility = View.GONE
    }
}
