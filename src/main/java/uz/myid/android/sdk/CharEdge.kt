/*
 * A parse-tree edge for one fixed character: on a match it steps to parent with the input char and
 * true, otherwise with its own char and false.
 */
package uz.myid.android.sdk

internal class CharEdge(child: ParseNode, private val char: Char) : ParseNode(child) {
    override fun resultFor(ch: Char): MaskStep {
        return if (char == ch) {
            MaskStep(parent!!, ch, true, null)
        } else {
            MaskStep(parent!!, char, false, null)
        }
    }

    override fun toString() = "$char -> ${parent?.toString() ?: "null"}"

    override fun emptyResult() = MaskStep(parent!!, char, false, null)
}
