package uz.myid.android.sdk

/** Takes the given range out of the line at the given index. */
class SubstringMapper2(private val linesS: List<String>) : (Pair<Int, IntRange>) -> String {
    /**
     * first picks the line and the inclusive range cuts it: (1, 0..8) gives the first 9 characters
     * of the second line.
     */
    override fun invoke(p1: Pair<Int, IntRange>): String = linesS[p1.first]
        .substring(p1.second)

}
