/*
 * Turns raw MRZ text into an Mrz by normalizing it into equal-length lines. It picks a
 * DocumentFormat from line count, line length and the first five characters, then hands the lines
 * to that format's parser. checkMrz wraps this and reports found only when check digits, birth
 * date and document number all pass validation.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.capture.model.MyIdResidency

internal object MrzParser {
    /**
     * The range is inclusive, so substring takes the first five characters.
     */
    val prefixRange = IntRange(0, 4)

    fun parseMrz(input: String, options: MrzOptions): Mrz {
        val lines = MrzPatterns.lineBreaks.replace(input, "\n").trim().split("\n")
        val normalized = if (lines.isEmpty()) {
            throw MrzParseException()
        } else if (lines.size == 1) {
            val line = lines[0]
            // Unbroken input is cut by the first format in declaration order whose total length
            // matches. For a format of 3 lines of 30, a 90-character string becomes slices 0–30,
            // 30–60 and 60–90.
            val format = DocumentFormat.values().firstOrNull { it.lineCount * it.lineLength == line.length }
                ?: throw MrzParseException()
            val length = line.length / format.lineCount
            MutableList(format.lineCount) { line.substring(it * length, (it + 1) * length) }
        } else {
            lines
        }
        // A first line shorter than five characters is rejected before format matching.
        val prefix = normalized.getOrNull(0).orEmpty().takeIf { it.length >= 5 }?.substring(prefixRange)
            ?: throw MrzParseException()
        val lineCount = normalized.size
        val lineLength = normalized.getOrNull(0)?.length ?: throw MrzParseException()
        // Every line must be as long as the first, otherwise parsing fails.
        if (normalized.any { it.length != lineLength }) {
            throw MrzParseException()
        }
        // Among formats with equally long prefixes the last matching one wins
        val format = DocumentFormat.values()
            .filter { it.lineCount == lineCount && it.lineLength == lineLength && prefix.startsWith(it.prefix) }
            .reversed()
            .maxByOrNull { it.prefix.length } ?: throw MrzParseException()
        // Matched formats other than these three have no parser and throw.
        return when (format) {
            DocumentFormat.TD1 -> MrzTd1Parser().parse(normalized, options)
            DocumentFormat.TD3 -> MrzTd3Parser().parse(normalized, options)
            DocumentFormat.FRENCH_ID -> MrzFrenchIdParser().parse(normalized, options)
            else -> throw MrzParseException()
        }
    }

    /**
     * found runs inside runCatching, so an exception thrown by found also ends in notFound.
     */
    inline fun checkMrz(
        mrz: String,
        notFound: () -> Unit,
        found: (documentNumber: String, birthDate: String) -> Unit
    ) {
        runCatching {
            val options = MrzOptions(false)
            val result = parseMrz(mrz, options)
            // optionalData is used in place of documentNumber whenever it is non-null.
            val docNumber = result.optionalData ?: result.documentNumber
            if (result.documentNumberHashValid
                && result.birthdateHashValid
                && BirthDateValidator.isComplete(result.birthdate)
                && BirthDateValidator.isValid(result.birthdate)
                && BirthDateValidator.format(result.birthdate).isNotEmpty()
                && DocumentValidator.isValid(docNumber, SdkConfig.residency == MyIdResidency.Resident)
            ) {
                found(docNumber, result.birthdate)
            } else {
                notFound()
            }
        }.onFailure { notFound() }
    }
}
