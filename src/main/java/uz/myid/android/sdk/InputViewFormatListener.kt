package uz.myid.android.sdk

import uz.myid.android.sdk.ui.component.InputView

internal class InputViewFormatListener(
  private val inputView: InputView,
  private val onChange: (Boolean, String) -> Unit,
) : ResultCallback {
  /**
   * Medium font while text is present, regular when empty. onChange gets the formatted value, not
   * the extracted one.
   */
  override fun onResult(valid: Boolean, extractedValue: String, formattedValue: String) {
    inputView.editTextOf.setFontResource(R.font.myid_font_medium.takeIf { formattedValue.isNotEmpty() } ?: R.font.myid_font_regular)
    onChange(valid, formattedValue)
  }
}
