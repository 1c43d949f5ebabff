/*
 * Builds the indeterminate spinner used by LoadingView. It is sized 72 by 72 with a top margin of
 * 120 and drawn with the SDK's progress shape.
 */
package uz.myid.android.sdk

import android.widget.ProgressBar

import androidx.core.content.ContextCompat

import uz.myid.android.sdk.ui.component.LoadingView

internal class LoadingProgressFactory(
    private val view: LoadingView,
) : () -> ProgressBar {
    override fun invoke(): ProgressBar = ProgressBar(view.context).apply {
        layoutParams = context.createLinearLayoutParams(
            width = 72,
            height = 72,
            marginTop = 120,
        )
        // Indeterminate mode animates the drawable continuously instead of showing a fixed
        // progress level.
        isIndeterminate = true
        indeterminateDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.myid_shape_progress
        )

    }
}
