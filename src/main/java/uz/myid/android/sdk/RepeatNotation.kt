package uz.myid.android.sdk

/**
 * An optional character of a square block: a digit ([NineDigit], "9"), a letter ([LowerLetter],
 * "a") or either ([DashChar], "-"). A character out of the range is passed on to the next node.
 */
internal class RepeatNotation(nextNode: ParseNode, private val charCodeRange: StateBase) : ParseNode(nextNode) {
    override fun resultFor(character: Char): MaskStep =
        if (charCodeRange.accepts(character)) {
            MaskStep(nextNode(), character, true, character)
        } else {
            MaskStep(nextNode(), null, false, null)
        }

    override fun toString() = "[${charCodeRange.javaClass.simpleName}?] -> ${parent ?: "null"}"
}

internal object NineDigit : StateBase()

internal object LowerLetter : StateBase()

internal object DashChar : StateBase()
