package uz.myid.android.sdk

internal abstract class ParseNode(val parent: ParseNode?) {

    abstract fun resultFor(character: Char): MaskStep?

    abstract override fun toString(): String

    /**
     * Throws NullPointerException on a node built without a parent.
     */
    val parentNonNull get() = parent!!

    open fun emptyResult(): MaskStep? = null

    /** The node that follows this one; the '…' node follows itself. */
    open fun nextNode(): ParseNode = parentNonNull
}
