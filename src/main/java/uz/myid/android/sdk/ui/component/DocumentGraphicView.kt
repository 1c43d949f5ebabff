/*
 * Wraps one DocumentOverlayView in a FrameLayout. GraphicContainerFactory builds the overlay on
 * first access. Each constructor clears the frame before adding it, so the overlay is the frame's
 * only child.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import uz.myid.android.sdk.DocumentOverlayView
import uz.myid.android.sdk.GraphicContainerFactory

internal class DocumentGraphicView : FrameLayout {
    private val backgroundView: DocumentOverlayView by lazy(GraphicContainerFactory(this))

    constructor(context: Context) : super(context) {
        removeAllViews()
        addView(backgroundView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        removeAllViews()
        addView(backgroundView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        removeAllViews()
        addView(backgroundView)
    }
}
