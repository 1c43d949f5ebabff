/*
 * Builds a ButtonView in the advice view's context that fills the width, carries a retry label in
 * the SDK locale, and can be clicked and focused but starts hidden.
 */
package uz.myid.android.sdk

import android.view.View
import android.view.ViewGroup
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.ui.component.AdviceView
import uz.myid.android.sdk.ui.component.ButtonView

internal class RetryButtonFactory(
  private val adviceView: AdviceView,
) : Function0<ButtonView> {

  override fun invoke(): ButtonView {
    val context = adviceView.context

    return ButtonView(context).apply {
      // Width matches the parent, height wraps the label, and a top margin of 24 goes through
      // LayoutParamsUtils.
      layoutParams = LayoutParamsUtils.createLinearLayoutParams(
        context = context,
        width = ViewGroup.LayoutParams.MATCH_PARENT,
        height = ViewGroup.LayoutParams.WRAP_CONTENT,
        marginTop = 24
      )

      // This when must cover every MyIdLocale value, so a new locale will not compile until it
      // gets a label here.
      text = when (SdkConfig.locale) {
        MyIdLocale.Uzbek -> "Qayta urinib ko'ring"
        MyIdLocale.Karakalpak -> "Qayta"
        MyIdLocale.Russian -> "Попробовать еще раз"
        MyIdLocale.English -> "Try again"
        MyIdLocale.Tajik -> "Боз"
      }

      isClickable = true
      isEnabled = true
      isFocusable = true
      isLongClickable = true

      // Starts GONE, and the caller must make it visible to show it.
      visibility = View.GONE
    }
  }
}
