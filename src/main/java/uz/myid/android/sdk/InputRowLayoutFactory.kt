/*
 * Builds a new horizontal row for an InputView. The row is vertically centred, has a top margin of
 * 8, and uses the view's stroke background.
 */
package uz.myid.android.sdk

import android.view.Gravity
import android.widget.LinearLayout
import uz.myid.android.sdk.ui.component.InputView

class InputRowLayoutFactory(private val view: InputView) : () -> LinearLayout {
    override fun invoke(): LinearLayout = LinearLayout(view.context).apply {
        // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT values.
        layoutParams = createLinearLayoutParams(view.context, width = -1, height = -2, marginTop = 8)
        orientation = LinearLayout.HORIZONTAL
        // The row starts with the non-error stroke.
        background = view.createStrokeDrawable(errored = false)
        gravity = Gravity.CENTER_VERTICAL
    }
}
