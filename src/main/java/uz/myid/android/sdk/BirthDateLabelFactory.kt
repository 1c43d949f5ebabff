/*
 * Builds the label shown above a birth-date input. It is a wrap-content TextView created in the
 * input's context and coloured with the input's unfocused colour state list. Its text is picked
 * for the current SDK locale and its size is 14sp.
 */
package uz.myid.android.sdk

import android.view.ViewGroup
import android.widget.TextView
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.ui.component.InputView

class BirthDateLabelFactory(private val inputView: InputView) : () -> TextView {
    override fun invoke(): TextView {
        val ctx = inputView.context
        return ViewUtils.createTextView(ctx).apply {
            layoutParams = LayoutParamsUtils.createLinearLayoutParams(
                context,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                10
            )
            setTextColor(inputView.focusColorStateList(false))
            // The when lists every MyIdLocale value, so adding a locale needs a label here before
            // the code compiles.
            text = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Tug'ilgan kun"
                MyIdLocale.Russian -> "Дата рождения"
                MyIdLocale.Tajik -> "Санаи таваллуд"
                MyIdLocale.Karakalpak -> "Tuwılǵan sánesi"
                MyIdLocale.English -> "Date of birth"
            }
            textSize = 14f
        }
    }
}
