package uz.myid.android.sdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Checks a birth date typed as dd.MM.yyyy.
 */
internal object BirthDateValidator {
    private const val PATTERN = "dd.MM.yyyy"

    fun isComplete(date: String): Boolean = date.length == PATTERN.length

    /** A real calendar date that is not in the future. */
    fun isValid(date: String): Boolean = parse(date)?.let { !it.after(Date()) } ?: false

    /** The date in dd.MM.yyyy, or "" when it is no date. */
    fun format(date: String): String =
        parse(date)?.let { SimpleDateFormat(PATTERN, Locale.US).format(it) }.orEmpty()

    private fun parse(date: String): Date? = try {
        SimpleDateFormat(PATTERN, Locale.US).apply { isLenient = false }.parse(date)
            ?.takeIf { isComplete(date) }
    } catch (e: Throwable) {
        null
    }
}
