/*
 * Builds a hidden advice row: a full-width, wrap-height TextView in the advice view's context,
 * with vertically centred text and a 16 dp gap to any compound drawable. Each call returns a new
 * view, so the caller must add it to a layout and make it visible.
 */
package uz.myid.android.sdk

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import uz.myid.android.sdk.LayoutParamsUtils.createLinearLayoutParams
import uz.myid.android.sdk.ViewUtils.createTextView
import uz.myid.android.sdk.ViewUtils.dpToPx
import uz.myid.android.sdk.ui.component.AdviceView

internal class AdviceItemViewFactory(val view: AdviceView) : () -> TextView {
    override fun invoke(): TextView {
        return createTextView(view.context).apply {
            layoutParams = createLinearLayoutParams(
                context,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                20,
                0,
                104,
            )
            compoundDrawablePadding = dpToPx(context, 16)
            gravity = Gravity.CENTER_VERTICAL
            visibility = View.GONE
        }
    }
}
