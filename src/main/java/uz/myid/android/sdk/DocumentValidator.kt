/*
 * Checks document identifiers and derives a birth date from a 14-digit personal number. isValid
 * accepts a two-letter, seven-digit document number at once. Otherwise it falls back to the
 * 14-digit format and checksum test. Every path catches exceptions and returns false or an empty
 * string instead of throwing.
 */
package uz.myid.android.sdk

import java.util.regex.Pattern

object DocumentValidator {
    // Birth date (dd.MM.yyyy) encoded in a PINFL; the first digit selects the century
    fun birthDateFromPinfl(pinfl: String): String {
        // This value stays empty when the input is too short, because first() or substring then
        // throws into the empty catch. An unknown first digit leaves the year with only two
        // digits. Example: "31505901234567" has '3', so the century is 19, and the result is
        // 15.05.1990.
        var birthDate = ""
        try {
            val century = when (pinfl.first()) {
                '1', '2' -> "18"
                '3', '4' -> "19"
                '5', '6' -> "20"
                else -> ""
            }
            val day = pinfl.substring(1, 3)
            val month = pinfl.substring(3, 5)
            val year = century + pinfl.substring(5, 7)
            birthDate = "$day.$month.$year"
        } catch (_: Throwable) {
        }
        return birthDate
    }

    fun isValidPinflChecksum(personalNum: String?, checkLuhn: Boolean): Boolean {
        return try {
            if (personalNum != null &&
                personalNum.isNotEmpty() &&
                Pattern.compile("[0-9]{14}").matcher(personalNum).matches()
            ) {
                // When checkLuhn is false, only the 14-digit format is checked.
                if (!checkLuhn) {
                    return true
                }

                // Checksum calculation
                val weights = intArrayOf(7, 3, 1, 7, 3, 1, 7, 3, 1, 7, 3, 1, 7)
                // The weighted sum of the first 13 digits is taken mod 10 and must equal the 14th
                // digit. For example, a sum of 123 gives 3, so the number must end in 3.
                var sum = 0
                for (i in 0..12) {
                    sum += Character.digit(personalNum[i], 10) * weights[i]
                }

                val checksum = sum % 10
                val lastDigit = Character.digit(personalNum[13], 10)
                return checksum == lastDigit
            }
            false
        } catch (e: Throwable) {
            false
        }
    }

    fun isValid(
        documentData: String,
        checkLuhn: Boolean
    ): Boolean {
        return try {
            val docMatches = try {
                Pattern.compile("[a-zA-Z]{2}[0-9]{7}").matcher(documentData).matches()
            } catch (_: Throwable) {
                false
            }

            // Input that does not match the document pattern is tested as a personal number
            // instead.
            return if (docMatches) true else isValidPinflChecksum(documentData, checkLuhn)
        } catch (e: Throwable) {
            false
        }
    }

}
