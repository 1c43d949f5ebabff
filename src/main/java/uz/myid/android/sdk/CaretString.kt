/*
 * Immutable value pairing text with a caret position and gravity.
 */
package uz.myid.android.sdk

internal data class CaretString(
  val string: String,
  val caretPosition: Int,
  val caretGravity: MaskElement,
)
