/*
 * Immutable pair of a result code and a numeric comparison value.
 */
package uz.myid.android.sdk

internal data class MyIdResultModel(

    val code: String,

    val comparison: Double
)
