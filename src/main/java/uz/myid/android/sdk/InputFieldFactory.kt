/*
 * Builds the InputEditText for an InputView. It is a borderless black-text field in the regular
 * font that takes the leftover width of a horizontal LinearLayout, with a capitals keyboard, no
 * suggestions and a faded hint.
 */
package uz.myid.android.sdk

import android.graphics.Color
import android.os.Build
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import uz.myid.android.sdk.ui.component.InputView
import kotlin.math.roundToInt

/** Creates the edit text shown inside an [InputView]. */
internal class InputFieldFactory(
    private val inputView: InputView
) : () -> InputEditText {
    override fun invoke(): InputEditText {
        return InputEditText(inputView, inputView.context).apply {
            // Density times 0 is always 0, so the width comes only from the weight of 1, and all
            // margins are 0.
            val zeroPx = (context.resources.displayMetrics.density * 0f).toInt()
            this.layoutParams = LinearLayout.LayoutParams(zeroPx, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(zeroPx, zeroPx, zeroPx, zeroPx) }
            background = null
            typeface = ResourcesCompat.getFont(context, R.font.myid_font_regular)
            includeFontPadding = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // importantForAutofill exists only from API 26, hence the version check.
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            // The caps flag only asks the keyboard for capitals. With isAllCaps false, typed text
            // is displayed as entered.
            isAllCaps = false
            textSize = 16f
            setTextColor(Color.BLACK)
            // The hint uses the outline colour at half its alpha: an opaque 255 becomes 127.5,
            // which rounds to 128.
            ContextCompat.getColor(context, R.color.myid_color_outline).let { hint ->
                setHintTextColor(Color.argb((Color.alpha(hint) * 0.5f).roundToInt(), Color.red(hint), Color.green(hint), Color.blue(hint)))
            }
            setPadding(
                ViewUtils.dpToPx(context, 16),
                ViewUtils.dpToPx(context, 15),
                ViewUtils.dpToPx(context, 16),
                ViewUtils.dpToPx(context, 15)
            )
        }
    }
}
