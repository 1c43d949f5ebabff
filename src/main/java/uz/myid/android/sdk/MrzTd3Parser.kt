/*
 * Turns the two lines of a TD3 machine-readable zone into an Mrz by slicing fixed inclusive column
 * ranges, declared as @JvmField constants in the companion object. Each field is cut first, then
 * the Mrz is assembled: text fields go through normalizeText, dates through reformatDate, and each
 * hash flag checks a field against the digit parsed after it. The final flag checks the joined
 * checkRanges text against the digit at column 43.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.MrzFieldUtils.normalizeText
import uz.myid.android.sdk.MrzFieldUtils.parseIntRange
import uz.myid.android.sdk.MrzFieldUtils.reformatDate
import uz.myid.android.sdk.MrzFieldUtils.splitMrzPair

internal class MrzTd3Parser : DocumentParser {
    /**
     * lines must hold at least two entries, line2 must reach column 41 for the personal number,
     * and line1 needs at least 5 characters for the country code.
     */
    override fun parse(lines: List<String>, opt: MrzOptions): Mrz {
        val line1 = lines[0]
        val line2 = lines[1]

        // Document code
        val documentCodeField = line1.substring(documentTypeRange)

        // Country code in line 1
        val countryCodeField = line1.substring(issuingCountryRange)

        // Document number
        val documentNumberField = line2.substring(documentNumberRange)
        val documentNumberDigit = parseIntRange(line2, documentNumberCheckRange)


        // Optional data
        val optionalDataField = line2.substring(personalNumberRange)


        // Birth date
        val birthDateField = line2.substring(birthDateRange)
        val birthDateDigit = parseIntRange(line2, birthDateCheckRange)

        // Column 20 sits between the birth-date check digit at 19 and the expiry date at 21. Any
        // character other than M or F becomes Unknown.
        val sex = when (line2[20]) {
            'M' -> Gender.Male
            'F' -> Gender.Female
            else -> Gender.Unknown
        }

        // Expire date
        val expirationDateField = line2.substring(expiryDateRange)
        val expirationDateDigit = parseIntRange(line2, expiryDateCheckRange)

        val nationalityCodeField = line2.substring(nationalityRange)

        // Composite check data from line 2
        val compositeField = checkRanges.joinToString("", transform = MrzLineSubstringMapper(lines))
        val compositeDigit = parseIntRange(line2, finalCheckRange)


        // Split name field into last name and first name
        val (lastName, firstName) = splitMrzPair(line1, compositeRange)


        return Mrz(
            format = DocumentFormat.TD3,
            documentType = DocumentTypeResolver.resolve(documentCodeField),
            countryCode = normalizeText(countryCodeField),
            surnames = lastName,
            givenNames = firstName,
            documentNumber = normalizeText(documentNumberField),
            nationalityCountryCode = normalizeText(nationalityCodeField),
            birthdate = reformatDate(birthDateField, MrzDateFormats.birthDateFormat),
            sex = sex,
            expiryDate = reformatDate(expirationDateField, MrzDateFormats.expiryDateFormat),
            optionalData = normalizeText(optionalDataField).ifEmpty { null },
            optionalData2 = normalizeText(""),
            key = "$documentNumberField$documentNumberDigit$birthDateField$birthDateDigit$expirationDateField$expirationDateDigit",
            mrzString = lines.joinToString(separator = "\n"),
            documentNumberHashValid = CheckDigitValidator.isValid(documentNumberField, documentNumberDigit),
            birthdateHashValid = CheckDigitValidator.isValid(birthDateField, birthDateDigit),
            expiryDateHashValid = CheckDigitValidator.isValid(expirationDateField, expirationDateDigit),
            finalHashValid = CheckDigitValidator.isValid(compositeField, compositeDigit)
        )
    }

    companion object {
        // Line 1
        @JvmField val documentTypeRange = IntRange(0, 1)
        @JvmField val issuingCountryRange = IntRange(2, 4)

        // Line 2
        @JvmField val documentNumberRange = IntRange(0, 8)
        @JvmField val documentNumberCheckRange = IntRange(9, 9)
        @JvmField val nationalityRange = IntRange(10, 12)
        @JvmField val birthDateRange = IntRange(13, 18)
        @JvmField val birthDateCheckRange = IntRange(19, 19)
        @JvmField val expiryDateRange = IntRange(21, 26)
        @JvmField val expiryDateCheckRange = IntRange(27, 27)
        @JvmField val personalNumberRange = IntRange(28, 41)
        @JvmField val finalCheckRange = IntRange(43, 43)
        @JvmField val compositeRange = IntRange(5, 43)
        @JvmField val checkRanges = listOf(
            1 to IntRange(0, 9),
            1 to IntRange(13, 19),
            1 to IntRange(21, 42)
        )
    }
}
