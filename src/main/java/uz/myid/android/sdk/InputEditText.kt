/*
 * Edit text bound to an InputView that restyles that view whenever its own focus changes. The
 * title's text colour and font weight and the input layout's stroke background all switch to the
 * focused or unfocused look, and only then does normal focus handling run.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Rect

import androidx.appcompat.widget.AppCompatEditText

import uz.myid.android.sdk.ui.component.InputView

internal class InputEditText(
    private val inputView: InputView,
    context: Context
) : AppCompatEditText(context) {
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        val titleView = inputView.tvTitle
        titleView.setTextColor(inputView.focusColorStateList(focused))
        titleView.setFontResource(if (focused) R.font.myid_font_medium else R.font.myid_font_regular)
        inputView.inputLayout.background = inputView.createStrokeDrawable(focused)
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }
}
