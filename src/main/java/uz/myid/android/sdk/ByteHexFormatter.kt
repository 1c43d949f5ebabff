package uz.myid.android.sdk

/**
 * 2-hex-digit lowercase byte formatter.
 */
internal object ByteHexFormatter : (Byte) -> String {
    /**
     * Negative bytes print unsigned: -1 gives "ff", 10 gives "0a".
     */
    override fun invoke(value: Byte): String = "%02x".format(value)
}
