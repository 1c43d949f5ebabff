/*
 * Returns the substring of the chosen block; for "abcdef" and 1..3 this is "bcd". A bad index or
 * range throws.
 */
package uz.myid.android.sdk

internal class SubstringMapper(private val connectionBlocks: List<String>) :
    (Pair<Int, IntRange>) -> String {
    override fun invoke(blockInfo: Pair<Int, IntRange>): String {
        return connectionBlocks[blockInfo.first].substring(blockInfo.second)
    }
}
