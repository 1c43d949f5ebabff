package uz.myid.android.sdk

/** Formats a byte as two lowercase hex digits. */
internal object HexByteFormatter : (Byte) -> String {
    /**
     * Negative bytes still give two digits, e.g. -1 formats as "ff".
     */
    override fun invoke(value: Byte): String {
        return "%02x".format(value)
    }
}
