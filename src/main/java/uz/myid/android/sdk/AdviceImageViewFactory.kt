package uz.myid.android.sdk

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import uz.myid.android.sdk.ui.component.AdviceView

class AdviceImageViewFactory(private val adviceView: AdviceView) : () -> View {
    override fun invoke(): View {
        val context = adviceView.context
        return ImageView(context).apply {
            // -2 equals ViewGroup.LayoutParams.WRAP_CONTENT. The only margin is 120 at the bottom.
            layoutParams = LayoutParamsUtils.createLinearLayoutParams(
                context,
                widthDp = -2,
                heightDp = -2,
                marginStartDp = 0,
                marginTopDp = 0,
                marginEndDp = 0,
                marginBottomDp = 120
            )
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
