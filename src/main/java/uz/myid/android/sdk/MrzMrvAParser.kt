package uz.myid.android.sdk

class MrzMrvAParser : DocumentParser {
    /**
     * lines must hold at least two entries, and line2 must reach column 43 for the optional data,
     * or indexing throws.
     */
    override fun parse(lines: List<String>, opt: MrzOptions): Mrz {
        val line1 = lines[0]
        val line2 = lines[1]
        return Mrz(
            format = DocumentFormat.MRVA,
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
            compositeCheckOk = CheckDigitValidator.isValid("", 0),
            validationString = line2.substring(documentNumberRange) + MrzFieldUtils.parseIntRange(line2, documentNumberCheckRange) +
                    line2.substring(birthDateRange) + MrzFieldUtils.parseIntRange(line2, birthDateCheckRange) +
                    line2.substring(expiryDateRange) + MrzFieldUtils.parseIntRange(line2, expiryDateCheckRange),
            rawString = lines.joinToString("\n"),
        )
    }

    /**
     * Ranges are inclusive, so documentNumberRange 0..8 takes nine characters and its check digit
     * sits alone at 9. Column 20 is left out of every range because it holds the sex letter.
     */
    companion object {
        private val documentCodeRange = 0..1
        private val issuingStateRange = 2..4
        private val nameRange = 5..43
        private val documentNumberRange = 0..8
        private val documentNumberCheckRange = 9..9
        private val nationalityRange = 10..12
        private val birthDateRange = 13..18
        private val birthDateCheckRange = 19..19
        private val expiryDateRange = 21..26
        private val expiryDateCheckRange = 27..27
        private val optionalDataRange = 28..43
    }
}
