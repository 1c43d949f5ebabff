package uz.myid.android.sdk

/**
 * Writes the number parts of a duration message.
 */
internal object NumberFormatter {
    @JvmStatic
    fun format(value: Long): String = value.toString()
}
