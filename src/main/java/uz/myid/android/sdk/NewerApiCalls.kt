/*
 * Gives direct access to platform APIs that need API 26 (autofill importance) or API 29 (cursor
 * drawable and BlendModeColorFilter), so callers must check the SDK level before using them.
 */
package uz.myid.android.sdk

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatEditText

internal object NewerApiCalls {
    fun setTextCursorDrawable(appCompatEditText: AppCompatEditText, textCursorDrawable: Drawable?) {
        appCompatEditText.textCursorDrawable = textCursorDrawable
    }

    fun noOp() {
    }

    fun setImportantForAutofill(appCompatEditText: AppCompatEditText, importance: Int) {
        appCompatEditText.importantForAutofill = importance
    }

    fun createBlendModeColorFilter(color: Int, mode: BlendMode) =
        BlendModeColorFilter(
            color,
            mode
        )

    fun getTextCursorDrawable(appCompatEditText: AppCompatEditText): Drawable? =
        appCompatEditText.textCursorDrawable
}
