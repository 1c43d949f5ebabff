package uz.myid.android.sdk

import java.text.SimpleDateFormat
import java.util.Locale

object MrzFieldUtils {
    /**
     * Output is dd.MM.yyyy. Input that dateFormat cannot parse is returned unchanged.
     */
    fun String.reformatDate(dateFormat: SimpleDateFormat): String = try {
        val to = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        val date = dateFormat.parse(this)!!
        to.format(date)
    } catch (_: Throwable) { this }

    fun String.normalizeText(): String = replace(MrzPatterns.separatorRegex, " ").trim()

    fun String.splitMrzPair(range: IntRange): Pair<String, String> {
        // Only the first two "<<"-separated parts are used, and missing ones become empty strings.
        val parts = substring(range).split("<<")
        val first = (if (parts.isNotEmpty()) parts[0] else "").normalizeText()
        val second = (if (1 < parts.size) parts[1] else "").normalizeText()
        return first to second
    }

    fun String.parseIntRange(range: IntRange): Int =
        substring(range).normalizeText().toIntOrNull() ?: 0

}
