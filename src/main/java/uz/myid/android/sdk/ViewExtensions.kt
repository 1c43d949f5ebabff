/*
 * Extension helpers that toggle interaction and visibility, set fonts and start icons, bold one
 * substring, and attach a debounced click handler.
 */
package uz.myid.android.sdk

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

/**
 * All four flags change together, so the view is either fully usable or fully inert.
 */
fun View.setInteractive(interactive: Boolean) {
    isClickable = interactive
    isEnabled = interactive
    isFocusable = interactive
    isLongClickable = interactive
}

fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.highlightSubstring(full: String, substring: String) {
    runCatching {
        val spannable = SpannableStringBuilder(full)
        // For "Hello World" and "World", start is 6 and end 11; a missing substring makes start
        // -1, and setSpan throws.
        val start = full.indexOf(substring)
        val end = start + substring.length
        // A null font makes the !! throw; runCatching swallows any failure, leaving the text
        // unchanged.
        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.myid_font_bold)
        spannable.setSpan(
            TypefaceSpan(typeface!!),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        text = spannable
    }
}

// Утилиты
fun TextView.setStartDrawable(iconRes: Int) {
    // Zeros leave the top, end and bottom drawables empty.
    setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
}

fun TextView.setFontResource(fontRes: Int) {
    typeface = ResourcesCompat.getFont(context, fontRes)
}

/**
 * Устанавливает обработчик клика с защитой от двойного нажатия (500 мс).
 * Отменяет предыдущий обработчик, если он был установлен.
 *
 * @param onClickAction действие, которое будет выполнено при клике
 */
fun View.setOnDebouncedClick(onClickAction: () -> Unit) {
    setOnClickListener(DebouncedClickListener(onClickAction, 500L))
}
