package uz.myid.android.sdk

/**
 * A required character of a square block: a digit ([Empty], "0"), a letter ([Cancelled], "A") or
 * either ([Idle], "_"). Built from a range alone it is the "…" node, which takes characters of that
 * range to the end of the text.
 */
internal class GroupNotation(nextNode: ParseNode?, charCodeRange: StateBase) : ParseNode(nextNode) {
    val wrapper: StateBase = charCodeRange

    constructor(inheritedType: StateBase) : this(null, InheritedTypeWrapper(inheritedType))

    /** A character out of the range is rejected: null, so the formatter drops it. */
    override fun resultFor(character: Char): MaskStep? =
        if (wrapper.accepts(character)) MaskStep(nextNode(), character, true, character) else null

    override fun nextNode(): ParseNode = if (wrapper is InheritedTypeWrapper) this else super.nextNode()

    override fun toString() = "[${wrapper.javaClass.simpleName}] -> ${parent ?: "null"}"
}

/** Whether a node of this range takes [character]. */
internal fun StateBase.accepts(character: Char): Boolean =
    when (this) {
        is Empty, NineDigit -> character.isDigit()
        is Cancelled, LowerLetter -> character.isLetter()
        is Idle, DashChar -> character.isLetterOrDigit()
        is InheritedTypeWrapper -> inheritedType.accepts(character)
        is CustomRange -> character in characterSet
        else -> false
    }
