package uz.myid.android.sdk

/**
 * Reads the characters of [caretString] one by one from [position].
 */
internal open class CaretCursor(val caretString: CaretString, var position: Int) {
    /**
     * Whether a symbol inserted at the cursor moves the caret: while typing, up to and including
     * the caret; while deleting, only before it.
     */
    fun canAdvance(): Boolean =
        when (caretString.caretGravity) {
            is OptionalElement -> position <= caretString.caretPosition
            is RequiredElement -> position < caretString.caretPosition
        }

    /** The next character, or null at the end of the text. */
    fun nextChar(): Char? = caretString.string.getOrNull(position)?.also { position++ }
}
