/*
 * Maps a (line index, column range) pair to that substring of the held lines, the same selection
 * MrzTd1Parser makes for its composite check.
 */
package uz.myid.android.sdk

import kotlin.ranges.IntRange

internal class RangeSubstringMapper(
    private val lines: List<String>,
) : (Pair<Int, IntRange>) -> String {
    override fun invoke(range: Pair<Int, IntRange>): String = lines[range.first].substring(range.second)
}
