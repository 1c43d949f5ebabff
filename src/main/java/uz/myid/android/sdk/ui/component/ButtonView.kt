/*
 * Defines a single-line, centered, bold text button whose background comes from a drawable and
 * whose text color follows its enabled state. All three constructors apply identical styling and
 * end by calling setInteractive(false).
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import uz.myid.android.sdk.R
import uz.myid.android.sdk.ViewUtils.dpToPx
import uz.myid.android.sdk.setFontResource
import uz.myid.android.sdk.setInteractive

internal class ButtonView : AppCompatTextView {
    /**
     * Built fresh on each call from the context's colors. Android uses the first state set that
     * matches, so an enabled button takes the content color. A disabled one fails the
     * state_enabled entry and falls to the empty set, which matches anything, so it gets the
     * disabled color.
     */
    private fun getButtonTextColor() = ColorStateList(
        arrayOf(
            intArrayOf(
                android.R.attr.state_enabled,
            ),
            intArrayOf(),
        ),
        intArrayOf(
            ContextCompat.getColor(context, R.color.myid_button_content_color),
            ContextCompat.getColor(context, R.color.myid_button_content_disabled_color),
        ),
    )

    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.myid_shape_primary_button_background)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setFontResource(R.font.myid_font_bold)
        // Removes the font's extra top and bottom spacing, so the height is the text plus the 15dp
        // vertical padding.
        includeFontPadding = false
        isAllCaps = false
        letterSpacing = 0.05f
        // maxLines, minLines and setLines together fix the height at one line. With END ellipsize,
        // longer labels are cut off with an ellipsis.
        maxLines = 1
        minLines = 1
        setLines(1)
        setPadding(0, dpToPx(context, 15), 0, dpToPx(context, 15))
        setTextColor(getButtonTextColor())
        // The textSize setter takes scaled pixels, so this sets 16sp; reading textSize back
        // returns pixels.
        textSize = 16f
        setInteractive(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBackgroundResource(R.drawable.myid_shape_primary_button_background)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setFontResource(R.font.myid_font_bold)
        includeFontPadding = false
        isAllCaps = false
        letterSpacing = 0.05f
        maxLines = 1
        minLines = 1
        setLines(1)
        setPadding(0, dpToPx(context, 15), 0, dpToPx(context, 15))
        setTextColor(getButtonTextColor())
        textSize = 16f
        setInteractive(false)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setBackgroundResource(R.drawable.myid_shape_primary_button_background)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        setFontResource(R.font.myid_font_bold)
        includeFontPadding = false
        isAllCaps = false
        letterSpacing = 0.05f
        maxLines = 1
        minLines = 1
        setLines(1)
        setPadding(0, dpToPx(context, 15), 0, dpToPx(context, 15))
        setTextColor(getButtonTextColor())
        textSize = 16f
        setInteractive(false)
    }
}
