/*
 * Creates a new ProgressRingView in the given VideoGraphicView's context on each call, with
 * FrameLayout params that fill the parent in both dimensions.
 */
package uz.myid.android.sdk

import android.view.View
import android.widget.FrameLayout
import uz.myid.android.sdk.ui.component.VideoGraphicView

internal class CreateGraphicViewAction(private val view: VideoGraphicView) :
    () -> ProgressRingView {
    override fun invoke(): ProgressRingView {
        return ProgressRingView(view.context).apply { layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) }
    }
}
