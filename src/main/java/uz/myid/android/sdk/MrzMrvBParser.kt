/*
 * Parses a two-line machine-readable zone into an Mrz by cutting fixed character ranges out of
 * each line. The first line supplies the document type (chars 0–1), the country (2–4) and the
 * names (5–35); the second supplies the document number, birth date, sex, expiry, nationality and
 * personal number, plus their check digits. Each check digit is validated against its raw field,
 * and those fields are also joined into mrzString. Both lines must be long enough for every range,
 * or substring throws.
 */
package uz.myid.android.sdk

class MrzMrvBParser : DocumentParser {

    companion object {
        /**
         * All ranges are inclusive; SERIES_RANGE, NUMBER_RANGE and NAME_RANGE index the first
         * line, the rest the second, so PASSPORT_NUMBER_RANGE 0..8 yields nine characters.
         */
        val SERIES_RANGE        = (0..1)
        val NUMBER_RANGE        = (2..4)
        val PASSPORT_NUMBER_RANGE = (0..8)
        val PASSPORT_CHECK_RANGE  = (9..9)
        val PERSONAL_NUMBER_RANGE = (28..35)
        val BIRTH_DATE_RANGE    = (13..18)
        val BIRTH_CHECK_RANGE   = (19..19)
        val EXPIRY_DATE_RANGE   = (21..26)
        val EXPIRY_CHECK_RANGE  = (27..27)
        val NATIONALITY_RANGE   = (10..12)
        val NAME_RANGE          = (5..35)
    }

    override fun parse(lines: List<String>, opt: MrzOptions): Mrz {
        val line1 = lines[0]
        val line2 = lines[1]

        val format: DocumentFormat = DocumentFormat.MRVB

        val documentType: DocumentType? = DocumentTypeResolver.resolve(line1.substring(SERIES_RANGE))

        val countryRaw: String = line1.substring(NUMBER_RANGE)
        val documentNumberRaw: String = line2.substring(PASSPORT_NUMBER_RANGE)
        val documentNumberCheck: Int = MrzFieldUtils.parseIntRange(line2, PASSPORT_CHECK_RANGE)
        var personalNumberRaw: String = line2.substring(PERSONAL_NUMBER_RANGE)
        val birthRaw: String = line2.substring(BIRTH_DATE_RANGE)
        val birthCheck: Int = MrzFieldUtils.parseIntRange(line2, BIRTH_CHECK_RANGE)
        // Column 20 sits between the birth check digit (19) and the expiry date (21); only 'F' and
        // 'M' map to a gender, and any other character gives Unknown.
        val sexChar: Char = line2[20]
        var sex: Gender
        when (sexChar) {
            'F' -> sex = Gender.Female
            'M' -> sex = Gender.Male
            else -> sex = Gender.Unknown
        }
        var expiryRaw: String = line2.substring(EXPIRY_DATE_RANGE)
        var expiryCheck: Int = MrzFieldUtils.parseIntRange(line2, EXPIRY_CHECK_RANGE)
        var nationalityRaw: String = line2.substring(NATIONALITY_RANGE)
        // The first element of the split pair becomes the last name and the second the first name.
        var names: Pair<String, String> = MrzFieldUtils.splitMrzPair(line1, NAME_RANGE)
        var lastName: String = names.component1()
        var firstName: String = names.component2()
        var raw: String = lines.joinToString("\n")

        // Appending an Int writes its decimal text, so number "AB1234567", check 3 and so on gives
        // "AB12345673…".
        var mrzStringSB = StringBuilder()
        mrzStringSB.append(documentNumberRaw)
        mrzStringSB.append(documentNumberCheck)
        mrzStringSB.append(birthRaw)
        mrzStringSB.append(birthCheck)
        mrzStringSB.append(expiryRaw)
        mrzStringSB.append(expiryCheck)

        // personalNumber2 is normalized from an empty string, and its hash flag is validated with
        // check 0.
        return Mrz(
            documentFormat = format,
            documentType = documentType,
            country = MrzFieldUtils.normalizeText(countryRaw),
            lastName = lastName,
            firstName = firstName,
            documentNumber = MrzFieldUtils.normalizeText(documentNumberRaw),
            nationality = MrzFieldUtils.normalizeText(nationalityRaw),
            birthdate = MrzFieldUtils.reformatDate(birthRaw, MrzDateFormats.BIRTH_DATE),
            sex = sex,
            expirationDate = MrzFieldUtils.reformatDate(expiryRaw, MrzDateFormats.EXPIRY_DATE),
            personalNumber = MrzFieldUtils.normalizeText(personalNumberRaw),
            personalNumber2 = MrzFieldUtils.normalizeText(""),
            mrzString = mrzStringSB.toString(),
            mrzRaw = raw,
            documentNumberHashValid = CheckDigitValidator.validate(documentNumberRaw, documentNumberCheck),
            birthdateHashValid = CheckDigitValidator.validate(birthRaw, birthCheck),
            expirationDateHashValid = CheckDigitValidator.validate(expiryRaw, expiryCheck),
            personalNumber2HashValid = CheckDigitValidator.validate("", 0)
        )
    }
}
