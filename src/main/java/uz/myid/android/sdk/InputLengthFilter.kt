package uz.myid.android.sdk

import android.text.InputFilter
import android.text.Spanned

/**
 * Passport field filter: letters upper-cased, so "aa1234567" reads AA1234567, and at most 14
 * characters (a PINFL; a passport has 9).
 */
internal class InputLengthFilter : InputFilter.AllCaps() {
    private val length = InputFilter.LengthFilter(14)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val caps = super.filter(source, start, end, dest, dstart, dend)
            ?: return length.filter(source, start, end, dest, dstart, dend)
        return length.filter(caps, 0, caps.length, dest, dstart, dend) ?: caps
    }
}
