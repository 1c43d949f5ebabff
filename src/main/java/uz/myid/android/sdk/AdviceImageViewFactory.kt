/*
 * Builds a new transparent, wrap-content ImageView in the AdviceView's context each time it is
 * invoked; the caller gets a detached view.
 */
package uz.myid.android.sdk

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import uz.myid.android.sdk.ui.component.AdviceView

internal class AdviceImageViewFactory(private val adviceView: AdviceView) : () -> ImageView {
    override fun invoke(): ImageView {
        // The view is created with the AdviceView's context but not added to it here, so the
        // caller must attach it.
        val context = adviceView.context
        return ImageView(context).apply {
            // The only margin is 120 at the bottom.
            layoutParams = LayoutParamsUtils.createLinearLayoutParams(
                context,
                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                marginStart = 0,
                marginTop = 0,
                marginEnd = 0,
                marginBottom = 120
            )
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
