package uz.myid.android.sdk

/**
 * A custom mask character. The parser takes none yet: a character it does not know fails the
 * format whatever notations are given.
 */
class Notation(val character: Char) {
    companion object {
        fun from(notation: Notation): Char = notation.character
    }
}
