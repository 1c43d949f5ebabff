/*
 * Pairs document data text with a residency flag, as ResultBase(0).
 */
package uz.myid.android.sdk

data class ChangeDocumentData(
    val documentData: String,
    val isResident: Boolean,
) : ResultBase(0)
