package uz.myid.android.sdk

/** Takes the given range out of the line at the given index. */
class MrzLineSubstringMapper(private val lines: List<String>) : (Pair<Int, IntRange>) -> String {
    /**
     * first picks the line and the inclusive range cuts it: (1, 0..8) gives the first 9 characters
     * of the second line.
     */
    override fun invoke(lineRange: Pair<Int, IntRange>): String = lines[lineRange.first]
        .substring(lineRange.second)

}
