/*
 * Builds a hidden, background-free ImageButton showing the scanner icon, sized to wrap its width
 * and fill its parent's height in a ConstraintLayout.
 */
package uz.myid.android.sdk

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import uz.myid.android.sdk.ui.component.InputView

internal class ScannerButtonFactory(val view: InputView) : () -> ImageButton {
    override fun invoke(): ImageButton {
        return ImageButton(view.context).apply {
            // Margins are given in dp and converted to pixels
            val margin = (0f * context.resources.displayMetrics.density).toInt()
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                // The margin is 0 dp times density, so every side gets 0 pixels.
                setMargins(margin, margin, margin, margin)
            }
            // Dropping the default background leaves only the icon drawn.
            background = null
            setImageResource(R.drawable.myid_icon_scanner)
            visibility = View.GONE
        }
    }
}
