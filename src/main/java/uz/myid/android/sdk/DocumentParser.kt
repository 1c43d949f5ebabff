package uz.myid.android.sdk

/** Reads the lines of one MRZ layout. */
interface DocumentParser {
    fun parse(lines: List<String>, opt: MrzOptions): Mrz
}
