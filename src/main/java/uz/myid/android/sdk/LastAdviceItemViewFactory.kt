/*
 * Creates a full-width text view for an AdviceView, with 16dp between its compound drawable and
 * its text and vertically centred content. It starts GONE, so it takes no space until made
 * visible.
 */
package uz.myid.android.sdk

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import uz.myid.android.sdk.ui.component.AdviceView

internal class LastAdviceItemViewFactory(private val adviceView: AdviceView) : () -> TextView {
    override fun invoke() = ViewUtils.createTextView(adviceView.context).apply {
        layoutParams = LayoutParamsUtils.createLinearLayoutParams(context,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0, 20, 0, 104)
        compoundDrawablePadding = ViewUtils.dpToPx(context, 16)
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.GONE
    }
}
