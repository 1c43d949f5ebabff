/*
 * Builds the message TextView for a LoadingView: full width, wrapped height, 18sp centred text in
 * myid_font_medium, with margins 0, 24, 0, 104 passed to createLinearLayoutParams. It starts GONE,
 * so its owner must make it visible.
 */
package uz.myid.android.sdk

import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import uz.myid.android.sdk.ui.component.LoadingView

class LoadingTextViewFactory(private val view: LoadingView) : Function0<TextView> {
    override fun invoke(): TextView {
        return ViewUtils.createTextView(view.context).apply {
            layoutParams = LayoutParamsUtils.createLinearLayoutParams(context, MATCH_PARENT, WRAP_CONTENT, 0, 24, 0, 104)
            textSize = 18f
            typeface = ResourcesCompat.getFont(context, R.font.myid_font_medium)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
    }
}
