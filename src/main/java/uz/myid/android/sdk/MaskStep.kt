package uz.myid.android.sdk

/**
 * What a node does with one input character: the node to go on with, the symbol put into the
 * text (null for none), whether the input character was used up, and the character added to the
 * extracted value (null for none).
 */
internal data class MaskStep(
    val next: ParseNode,
    val symbol: Char?,
    val consumesInput: Boolean,
    val extracted: Char?,
)
