/*
 * Each call creates a new DocumentOverlayView in the graphic view's context, filling its parent
 * both ways when added to a FrameLayout.
 */
package uz.myid.android.sdk

import android.view.View
import android.widget.FrameLayout
import uz.myid.android.sdk.ui.component.DocumentGraphicView

internal class GraphicContainerFactory(private val graphicView: DocumentGraphicView) : () -> DocumentOverlayView {
    override fun invoke(): DocumentOverlayView = DocumentOverlayView(graphicView.context, null, 0).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }
}
