/*
 * Shows a centred vertical stack, with 16 dp of padding on each side, holding a progress bar above
 * a message line. Both children are built lazily by the factory objects on first access in init.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import uz.myid.android.sdk.LoadingProgressFactory
import uz.myid.android.sdk.LoadingTextViewFactory
import uz.myid.android.sdk.ViewUtils.dpToPx
import uz.myid.android.sdk.setVisibleOrGone

class LoadingView : LinearLayout {

    private val progressBar: ProgressBar by lazy(LoadingProgressFactory(this))
    private val message: TextView by lazy(LoadingTextViewFactory(this))

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = dpToPx(context, 16)
        setPadding(padding, padding, padding, padding)

        removeAllViews()
        addView(progressBar)
        addView(message)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setMessage(msg: String) {
        message.text = msg
        // An empty message hides the line instead of leaving blank space under the progress bar.
        message.setVisibleOrGone(msg.isNotEmpty())
    }
}
