/*
 * Adapts a formatting ResultCallback to the caller's listener and updates the input's font weight.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.ui.component.InputView

class InputTextWatcher(
    private val view: InputView,
    private val listener: (Boolean, String) -> Unit
) : ResultCallback {

    override fun onResult(success: Boolean, extractedValue: String, formattedValue: String) {
        // The regular font is used while the formatted text is empty, and the medium font once it
        // has content.
        view.editTextOf().setFontResource(
            if (formattedValue.isEmpty()) R.font.myid_font_regular else R.font.myid_font_medium
        )
        // extractedValue is dropped; the listener only receives the success flag and the formatted
        // text.
        listener(success, formattedValue)
    }
}
