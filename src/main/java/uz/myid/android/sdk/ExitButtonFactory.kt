/*
 * Builds a new exit ButtonView for an AdviceView on each call. It is full width with a top margin
 * of 20, has an error-styled background and text colour, and is labelled in the SDK's current
 * locale. The button is clickable, enabled and focusable but starts hidden.
 */
package uz.myid.android.sdk

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.core.content.ContextCompat
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.LayoutParamsUtils.createLinearLayoutParams
import uz.myid.android.sdk.ui.component.AdviceView
import uz.myid.android.sdk.ui.component.ButtonView

internal class ExitButtonFactory(private val view: AdviceView) : () -> ButtonView {
    override fun invoke(): ButtonView = ButtonView(view.context).apply {
        layoutParams = createLinearLayoutParams(view.context, width = MATCH_PARENT, height = WRAP_CONTENT, marginTop = 20)
        setBackgroundResource(R.drawable.myid_shape_error_button_background_enabled)
        // This when is an expression, so it must cover every MyIdLocale entry. Adding a locale
        // without a label here stops compilation.
        text = when(SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Chiqish"
            MyIdLocale.Russian -> "Выйти"
            MyIdLocale.English -> "Exit"
            MyIdLocale.Karakalpak -> "Shıǵıw"
            MyIdLocale.Tajik -> "Баромадгоҳ"
        }
        setTextColor(ContextCompat.getColor(view.context, R.color.myid_color_onError))
        isClickable = true
        isEnabled = true
        isFocusable = true
        isLongClickable = true
        // GONE keeps the button out of the layout entirely until other code makes it visible.
        visibility = View.GONE
    }
}
