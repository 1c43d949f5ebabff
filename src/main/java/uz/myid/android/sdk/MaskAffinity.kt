/*
 * Immutable pairing of a MaskFormatter with an integer affinity value.
 */
package uz.myid.android.sdk

internal data class MaskAffinity(
    val mask: MaskFormatter,
    val affinity: Int,
)
