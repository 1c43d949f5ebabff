/*
 * Parses a three-line TD1 machine readable zone (the ICAO 9303 ID-card layout with 30 characters
 * per line) into an Mrz. Fields are cut from fixed column ranges held in the companion object.
 * Document data comes from line one, dates, sex, nationality and check digits from line two, and
 * the name pair from line three. Each check digit is tested through CheckDigitValidator, and the
 * outcome is returned as flags on the Mrz instead of rejecting the read.
 */
package uz.myid.android.sdk

internal class MrzTd1Parser : DocumentParser {
    /**
     * Ranges are inclusive character indices within a single line. The fields from documentType to
     * optionalData1 index line one, and those from birthDate on index line two.
     */
    companion object {
        private val documentType = 0..1
        private val issuingCountry = 2..4
        private val documentNumber = 5..13
        private val documentNumberCheck = 14..14

        private val optionalData1 = 15..29

        private val birthDate = 0..5
        private val birthDateCheck = 6..6
        private val expiryDate = 8..13
        private val expiryDateCheck = 14..14
        private val nationality = 15..17
        private val optionalData2 = 18..28
        /**
         * Composite segments: line one 5..29 holds the document number, its check digit and
         * optional data 1. Line two contributes 0..6 (birth date and check), 8..14 (expiry and
         * check) and 18..28 (optional data 2), which leaves out sex at column 7 and nationality at
         * 15..17.
         */
        private val compositeCheck = 29..29

        // Line index and range of each part covered by the composite check digit
        private val compositeRanges = listOf(
            0 to 5..29,
            1 to 0..6,
            1 to 8..14,
            1 to 18..28,
        )
    }

    /**
     * Needs at least three lines, each long enough for every range. Shorter input throws from list
     * indexing or substring.
     */
    override fun parse(lines: List<String>, options: MrzOptions): Mrz {
        val line1 = lines[0]
        val line2 = lines[1]
        val line3 = lines[2]
        val format = DocumentFormat.TD1

        val type = DocumentTypeResolver.resolve(line1.substring(documentType))
        val issuingCountryRaw = line1.substring(issuingCountry)
        val documentNumberRaw = line1.substring(documentNumber)
        val documentNumberCheckValue = MrzFieldUtils.parseIntRange(line1, documentNumberCheck)

        val optionalData1Raw = line1.substring(optionalData1)

        val birthDateRaw = line2.substring(birthDate)
        val birthDateCheckValue = MrzFieldUtils.parseIntRange(line2, birthDateCheck)

        // Any character other than M or F maps to Unknown, including a filler or an OCR misread.
        val sexRaw = line2[7]
        val sex = when (sexRaw) {
            'M' -> Gender.Male
            'F' -> Gender.Female
            else -> Gender.Unknown
        }
        val expirationDateRaw = line2.substring(expiryDate)
        val expirationDateCheckValue = MrzFieldUtils.parseIntRange(line2, expiryDateCheck)
        val nationalityRaw = line2.substring(nationality)

        val optionalData2Raw = line2.substring(optionalData2)

        // Joins the covered segments in list order: 25 + 7 + 7 + 11 characters give a 50-character
        // string for the composite check.
        val compositeToCheck = compositeRanges.map { (lineIndex, range) ->
            lines[lineIndex].substring(range)
        }.joinToString("")
        val compositeCheckValue = MrzFieldUtils.parseIntRange(line2, compositeCheck)

        // The whole third line is split into surnames and given names.
        val names = MrzFieldUtils.splitMrzPair(line3, line3.indices)
        val surnames = names.first
        val givenNames = names.second

        val rawMrz = lines.joinToString("\n")
        val issuingCountryValue = MrzFieldUtils.normalizeText(issuingCountryRaw)
        val documentNumberValue = MrzFieldUtils.normalizeText(documentNumberRaw)
        // Check digits are tested against the raw field text rather than the normalized values.
        val documentNumberCheckOk = CheckDigitValidator.isValid(documentNumberRaw, documentNumberCheckValue)
        val birthDateCheckOk = CheckDigitValidator.isValid(birthDateRaw, birthDateCheckValue)
        val expirationDateCheckOk = CheckDigitValidator.isValid(expirationDateRaw, expirationDateCheckValue)
        val compositeCheckOk = CheckDigitValidator.isValid(compositeToCheck, compositeCheckValue)
        val optionalData1Value = MrzFieldUtils.normalizeText(optionalData1Raw)
        val optionalData2Value = MrzFieldUtils.normalizeText(optionalData2Raw)
        val nationalityValue = MrzFieldUtils.normalizeText(nationalityRaw)
        val birthDateValue = MrzFieldUtils.reformatDate(birthDateRaw, MrzDateFormats.birthDateFormat)
        val expirationDateValue = MrzFieldUtils.reformatDate(expirationDateRaw, MrzDateFormats.expiryDateFormat)
        // The key chains number, birth date and expiry with their check values. With single-digit
        // checks it is 9+1+6+1+6+1 = 24 characters.
        val mrzKey = "$documentNumberRaw$documentNumberCheckValue$birthDateRaw$birthDateCheckValue$expirationDateRaw$expirationDateCheckValue"
        // Only optionalData turns into null when empty. optionalData2 is passed through as a
        // possibly empty string.
        return Mrz(
            format = format,
            documentType = type,
            countryCode = issuingCountryValue,
            surnames = surnames,
            givenNames = givenNames,
            documentNumber = documentNumberValue,
            nationalityCountryCode = nationalityValue,
            birthdate = birthDateValue,
            sex = sex,
            expiryDate = expirationDateValue,
            optionalData = optionalData1Value.ifEmpty { null },
            optionalData2 = optionalData2Value,
            key = mrzKey,
            mrzString = rawMrz,
            documentNumberHashValid = documentNumberCheckOk,
            birthdateHashValid = birthDateCheckOk,
            expiryDateHashValid = expirationDateCheckOk,
            finalHashValid = compositeCheckOk,
        )
    }
}
