/*
 * Builds views and view values from a Context: resource colors, dp-to-pixel conversion, a white
 * rounded rectangle background, and a TextView set to the SDK regular font with black 16sp text.
 * The Context extensions at the end forward to the object, so callers can write context.dpToPx(8).
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

internal object ViewUtils {
    fun getColor(
        context: Context,
        @ColorRes colorRes: Int,
    ): Int = ContextCompat.getColor(context, colorRes)

    /**
     * The result is truncated toward zero. For example, 10 dp at density 2.75 gives 27.5, returned
     * as 27 px.
     */
    fun dpToPx(
        context: Context,
        dp: Int,
    ): Int = (dp * context.resources.displayMetrics.density).toInt()

    fun createRoundedBackground(
        context: Context,
        radiusDp: Int,
    ): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // The radius is given in dp and converted, so corners scale with screen density.
        cornerRadius = dpToPx(context, radiusDp).toFloat()
        setColor(Color.WHITE)
    }

    fun createTextView(context: Context): TextView = TextView(context).apply {
        typeface = ResourcesCompat.getFont(context, R.font.myid_font_regular)
        // Dropping font padding makes the text box hug the glyphs, which keeps vertical alignment
        // with neighbouring views predictable.
        includeFontPadding = false
        isAllCaps = false
        setTextColor(Color.BLACK)
        textSize = 16f
    }
}

internal fun Context.dpToPx(dp: Int): Int = ViewUtils.dpToPx(this, dp)

internal fun Context.createRoundedBackground(radiusDp: Int): GradientDrawable = ViewUtils.createRoundedBackground(this, radiusDp)

internal fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ViewUtils.getColor(this, colorRes)

internal fun Context.createTextView(): TextView = ViewUtils.createTextView(this)
