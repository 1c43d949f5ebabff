/*
 * Formats a number cut to a byte as two lowercase hex digits, so 255 gives ff.
 */
package uz.myid.android.sdk

internal object ByteToHexFormatter : Function1<Number, String> {
  override fun invoke(byte: Number): String {
    return "%02x".format(byte.toByte())
  }
}
