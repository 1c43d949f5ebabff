/*
 * Single fixed-character parse node: a matching input yields a MaskStep flagged true, while any
 * other or absent input yields one flagged false.
 */
package uz.myid.android.sdk

internal class CharNode(
    parent: ParseNode?,
    private val symbol: Char
) : ParseNode(parent) {

    /**
     * Throws if parent is null, as do both branches below.
     */
    override fun emptyResult(): MaskStep =
        MaskStep(parent!!, symbol, false, symbol)

    override fun resultFor(c: Char): MaskStep {
        return if (symbol == c) {
            MaskStep(parent!!, c, true, c)
        } else {
            MaskStep(parent!!, symbol, false, symbol)
        }
    }

    override fun toString(): String = "{$symbol} -> ${parent ?: "null"}"
}
