/*
 * Builds the primary-colored text view shown inside an AdviceView: a wrap-content text view in
 * linear layout params, created from the AdviceView's context.
 */
package uz.myid.android.sdk

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import uz.myid.android.sdk.ui.component.AdviceView

internal class AdvicePrimaryTextViewFactory(private val view: AdviceView) : () -> TextView {
    override fun invoke(): TextView = ViewUtils.createTextView(view.context).apply {
        // The trailing 16 goes to createLinearLayoutParams as its extra argument; the other helper
        // in this package passes two such values.
        layoutParams = LayoutParamsUtils.createLinearLayoutParams(
            context,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            16
        )
        setTextColor(ContextCompat.getColor(context, R.color.myid_color_primary))
    }
}
