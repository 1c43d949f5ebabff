/*
 * Pairs an error message with a numeric code; not a Throwable.
 */
package uz.myid.android.sdk.capture

data class MyIdException(
    val message: String,
    val code: Int
)
