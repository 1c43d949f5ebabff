package uz.myid.android.sdk

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * Formats [field] with [primaryFormat], or with one of [affineFormats] when [affinityStrategy]
 * finds that it fits the text better (the primary format wins ties). [valueListener] gets
 * whether the mask is complete, the extracted value and the formatted text on every change;
 * [listener] gets the plain TextWatcher calls. [autocomplete] adds the fixed symbols after the
 * caret while typing, [autoskip] removes them before the caret while deleting. Only
 * left-to-right formatting is done, whatever [rightToLeft] says.
 */
internal class MaskFormatWatcher(
    primaryFormat: String,
    private val affineFormats: List<String>,
    private val customNotations: List<Notation>,
    private val affinityStrategy: AffinityStrategy,
    private val autocomplete: Boolean,
    private val autoskip: Boolean,
    private val field: EditText,
    private val listener: TextWatcher?,
    private val valueListener: ResultCallback?,
    private val rightToLeft: Boolean,
) : TextWatcher, View.OnFocusChangeListener {
    private val primaryMask = maskOf(primaryFormat)
    private var afterText = ""
    private var caretPosition = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        listener?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(text: CharSequence, cursorPosition: Int, before: Int, count: Int) {
        val isDeletion = before > 0 && count == 0
        val gravity = if (isDeletion) RequiredElement(autoskip) else OptionalElement(autocomplete)
        format(CaretString(text.toString(), if (isDeletion) cursorPosition else cursorPosition + count, gravity))
        listener?.onTextChanged(text, cursorPosition, before, count)
    }

    override fun afterTextChanged(edit: Editable) {
        // Off while the text is replaced, so the replacement is not formatted again.
        field.removeTextChangedListener(this)
        edit.replace(0, edit.length, afterText)
        field.setSelection(caretPosition.coerceIn(0, edit.length))
        field.addTextChangedListener(this)
        listener?.afterTextChanged(edit)
    }

    /** On focus the text is formatted again with the caret at its end. */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (autocomplete && hasFocus) {
            val text = field.text.toString()
            format(CaretString(text, text.length, OptionalElement(autocomplete)))
            field.setText(afterText)
            field.setSelection(caretPosition.coerceIn(0, field.length()))
        }
    }

    private fun format(text: CaretString) {
        val result = pickMask(text).formatWithCompletion(text)
        afterText = result.formattedText.string
        caretPosition = result.formattedText.caretPosition
        valueListener?.onResult(result.complete, result.extractedValue, afterText)
    }

    private fun pickMask(text: CaretString): MaskFormatter {
        if (affineFormats.isEmpty()) return primaryMask
        // maxBy keeps the first of equal affinities, so the primary mask goes first.
        return (listOf(primaryMask) + affineFormats.map { maskOf(it) })
            .map { MaskAffinity(it, affinityStrategy.calculateAffinity(it, text)) }
            .maxBy { it.affinity }
            .mask
    }

    private fun maskOf(format: String): MaskFormatter =
        MaskFormatter.cache.getOrPut(format) { MaskFormatter(format, customNotations) } as MaskFormatter
}
