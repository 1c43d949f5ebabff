package uz.myid.android.sdk

class MrzTd2Parser : DocumentParser {
    /**
     * Needs two lines, and line2 must be at least 35 characters long for substring(28..34), or
     * indexing throws.
     */
    override fun parse(lines: List<String>, opt: MrzOptions): Mrz {
        val line1 = lines[0]
        val line2 = lines[1]
        return Mrz(
            format = DocumentFormat.TD2,
            documentType = DocumentTypeResolver.resolve(line1.substring(documentCodeRange)),
            issuer = MrzFieldUtils.normalizeText(line1.substring(issuingStateRange)),
            surname = MrzFieldUtils.splitMrzPair(line1, nameRange).first,
            givenNames = MrzFieldUtils.splitMrzPair(line1, nameRange).second,
            documentNumber = MrzFieldUtils.normalizeText(line2.substring(documentNumberRange)),
            documentNumberOk = CheckDigitValidator.isValid(line2.substring(documentNumberRange), MrzFieldUtils.parseIntRange(line2, documentNumberCheckRange)),
            nationality = MrzFieldUtils.normalizeText(line2.substring(nationalityRange)),
            birthDate = MrzFieldUtils.reformatDate(line2.substring(birthDateRange), MrzDateFormats.BIRTH_DATE),
            birthDateOk = CheckDigitValidator.isValid(line2.substring(birthDateRange), MrzFieldUtils.parseIntRange(line2, birthDateCheckRange)),
            sex = when (line2[20]) {
                'M' -> Gender.Male
                'F' -> Gender.Female
                else -> Gender.Unknown
            },
            expirationDate = MrzFieldUtils.reformatDate(line2.substring(expiryDateRange), MrzDateFormats.EXPIRY_DATE),
            expirationDateOk = CheckDigitValidator.isValid(line2.substring(expiryDateRange), MrzFieldUtils.parseIntRange(line2, expiryDateCheckRange)),
            optional1 = MrzFieldUtils.normalizeText(line2.substring(optionalDataRange)),
            optional2 = MrzFieldUtils.normalizeText(""),
            compositeCheckOk = CheckDigitValidator.isValid(optionalDataRanges.joinToString("", transform = RangeSubstringMapper(lines)), MrzFieldUtils.parseIntRange(line2, compositeCheckRange)),
            validationString = line2.substring(documentNumberRange) + MrzFieldUtils.parseIntRange(line2, documentNumberCheckRange) +
                    line2.substring(birthDateRange) + MrzFieldUtils.parseIntRange(line2, birthDateCheckRange) +
                    line2.substring(expiryDateRange) + MrzFieldUtils.parseIntRange(line2, expiryDateCheckRange),
            rawString = lines.joinToString("\n"),
        )
    }

    companion object {
        private val documentCodeRange = 0..1
        private val issuingStateRange = 2..4
        private val nameRange = 5..35
        private val documentNumberRange = 0..8
        private val documentNumberCheckRange = 9..9
        private val nationalityRange = 10..12
        private val birthDateRange = 13..18
        private val birthDateCheckRange = 19..19
        private val expiryDateRange = 21..26
        private val expiryDateCheckRange = 27..27
        private val optionalDataRange = 28..34
        private val compositeCheckRange = 35..35
        /**
         * Holds the composite check input. Each entry pairs 1 with a column range,
         * RangeSubstringMapper(lines) turns each entry into text, and the pieces are joined with
         * no separator. The ranges 0..9, 13..19 and 21..34 span 10 + 7 + 14 = 31 columns, covering
         * the document number, birth date and expiry date with their digits, plus the optional
         * data.
         */
        private val optionalDataRanges = listOf(
            1 to 0..9,
            1 to 13..19,
            1 to 21..34,
        )
    }
}
