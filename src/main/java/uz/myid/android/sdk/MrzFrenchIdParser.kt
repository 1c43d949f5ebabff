package uz.myid.android.sdk

/**
 * Parses the two 36-character MRZ lines of a French ID card.
 */
internal class MrzFrenchIdParser : DocumentParser {
    /**
     * Needs at least two lines of 36 characters each; fewer or shorter lines throw from indexing
     * or substring.
     */
    override fun parse(lines: List<String>, opt: MrzOptions): Mrz {
        val line1 = lines[0]
        val line2 = lines[1]
        val format = DocumentFormat.FRENCH_ID
        val type = DocumentTypeResolver.resolve(line1.substring(docTypeRange))
        val country = line1.substring(countryRange)
        val docNbr = line2.substring(docNumberRange)
        // Check-digit positions must hold digits, because toInt throws on a filler '<' or a
        // letter.
        val docNbrCheckDigit = line2.substring(docNumberCheckRange).toInt()
        val personalNumber = line1.substring(optionalDataRange)
        val birthDate = line2.substring(birthDateRange)
        val birthDateCheckDigit = line2.substring(birthDateCheckRange).toInt()

        val gender = when(line2[34]) {
            'M' -> Gender.Male
            'F' -> Gender.Female
            else -> Gender.Unknown
        }

        val checkString = compositeCheckRanges.joinToString("") { lines[it.first].substring(it.second) }
        val finalCheckDigit = line2.substring(compositeCheckRange).toInt()

        val nameSur = line1.substring(nameRange)
        val nameGiven = line2.substring(personalDataRange)

        val rawMrz = lines.joinToString("\n")

        // The key joins the document number, its check digit, the birth date, its check digit and
        // a trailing 0.
        return Mrz(
            format = format,
            documentType = type,
            nationalityCountryCode = MrzFieldUtils.normalizeText(country),
            surnames = MrzFieldUtils.normalizeText(nameSur),
            givenNames = MrzFieldUtils.normalizeText(nameGiven),
            documentNumber = MrzFieldUtils.normalizeText(docNbr),
            countryCode = MrzFieldUtils.normalizeText(""),
            birthdate = MrzFieldUtils.reformatDate(birthDate, MrzDateFormats.birthDateFormat),
            sex = gender,
            expiryDate = MrzFieldUtils.reformatDate("", MrzDateFormats.expiryDateFormat),
            optionalData = MrzFieldUtils.normalizeText(personalNumber),
            optionalData2 = MrzFieldUtils.normalizeText(""),
            mrzString = rawMrz,
            documentNumberHashValid = CheckDigitValidator.isValid(docNbr, docNbrCheckDigit),
            birthdateHashValid = CheckDigitValidator.isValid(birthDate, birthDateCheckDigit),
            expiryDateHashValid = CheckDigitValidator.isValid("", 0),
            finalHashValid = CheckDigitValidator.isValid(checkString, finalCheckDigit),
            key = "${docNbr}${docNbrCheckDigit}${birthDate}${birthDateCheckDigit}0"
        )
    }

    private companion object {

        private val docTypeRange = 0..1
        private val countryRange = 2..4
        private val docNumberRange = 0..11
        private val docNumberCheckRange = 12..12
        private val optionalDataRange: IntRange = 30..35
        private val birthDateRange: IntRange = 27..32
        private val birthDateCheckRange: IntRange = 33..33
        private val compositeCheckRange: IntRange = 35..35
        private val compositeCheckRanges: List<Pair<Int, IntRange>> = listOf(0 to 0..35, 1 to 0..34)
        private val nameRange: IntRange = 5..29
        private val personalDataRange: IntRange = 13..26
    }
}
