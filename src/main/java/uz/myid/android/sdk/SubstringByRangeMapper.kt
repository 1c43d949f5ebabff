/*
 * Maps (index, range) to strings[index].substring(range), e.g. "hello" with 1..3 gives "ell".
 */
package uz.myid.android.sdk

internal class SubstringByRangeMapper(private val strings: List<String>) : (Pair<Int, IntRange>) -> String {
    override fun invoke(pair: Pair<Int, IntRange>): String = strings[pair.first].substring(pair.second)
}
