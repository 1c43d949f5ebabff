/*
 * Helpers that turn recognised code fields into display values, falling back rather than throwing
 * on unparsable text.
 */
package uz.myid.android.sdk

import java.text.SimpleDateFormat
import java.util.Locale

object MrzFieldUtils {
    /**
     * Parse failures return the input unchanged, so unexpected text passes through as it is.
     */
    fun reformatDate(value: String, dateFormat: SimpleDateFormat): String = try {
        val to = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val date = dateFormat.parse(value)!!
        to.format(date)
    } catch (_: Throwable) { value }

    fun normalizeText(value: String): String = value.replace(MrzPatterns.separatorRegex, " ").trim()

    /**
     * Only the first two '<<'-separated parts of the slice are kept. A missing second part becomes
     * an empty string.
     */
    fun splitMrzPair(value: String, range: IntRange): Pair<String, String> {
        val parts = value.substring(range).split("<<")
        val first = normalizeText(if (parts.isNotEmpty()) parts[0] else "")
        val second = normalizeText(if (1 < parts.size) parts[1] else "")
        return first to second
    }

    /**
     * A trimmed slice that is not an integer yields 0.
     */
    fun parseIntRange(value: String, range: IntRange): Int =
        normalizeText(value.substring(range)).toIntOrNull() ?: 0

}
