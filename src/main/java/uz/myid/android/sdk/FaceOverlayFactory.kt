package uz.myid.android.sdk

import android.widget.FrameLayout
import uz.myid.android.sdk.ui.component.FaceGraphicView

/**
 * Creates an [OvalView] that fills its parent.
 *
 * @return created [OvalView]
 */
internal class FaceOverlayFactory(
    /** The view whose context is used for the overlay. */
    val view: FaceGraphicView,
) : () -> OvalView {
    /**
     * Builds a new overlay on every call. The layout params are FrameLayout's, so they fill the
     * parent as intended only inside a FrameLayout.
     */
    override fun invoke(): OvalView =
        OvalView(
            view.context,
            null,
            0,
        ).apply {
            layoutParams =
                FrameLayout
                    .LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
        }
}
