/*
 * Bundles formatted text, an extracted value, an affinity score and a completeness flag. Its
 * toString labels them as Result.
 */
package uz.myid.android.sdk

internal data class ExtractionResult(
    val formattedText: CaretString,
    val extractedValue: String,
    val affinity: Int,
    val complete: Boolean
) {
    override fun toString(): String =
        "Result(formattedText=$formattedText, extractedValue=$extractedValue, affinity=$affinity, complete=$complete)"
}
