package uz.myid.android.sdk

/**
 * A custom mask character: in a square block [character] takes one character of [characterSet],
 * or may be left out when [isOptional]. A character no notation names fails the format.
 */
class Notation(val character: Char, val characterSet: String, val isOptional: Boolean) {
    companion object {
        fun from(notation: Notation): Char = notation.character
    }
}

/** The range of a custom [Notation]: the characters of its set. */
internal class CustomRange(val characterSet: String) : StateBase()
