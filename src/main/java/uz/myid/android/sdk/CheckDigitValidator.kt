package uz.myid.android.sdk

/** ICAO 9303 check digits: weights 7, 3, 1; digits count as such, A to Z as 10 to 35, '<' as 0. */
internal object CheckDigitValidator {
    fun isValid(field: String, checkDigit: Int): Boolean = field.withIndex().sumOf { (i, c) ->
        intArrayOf(7, 3, 1)[i % 3] * when (c) {
            in '0'..'9' -> c - '0'
            in 'A'..'Z' -> c - 'A' + 10
            else -> 0
        }
    } % 10 == checkDigit
}
