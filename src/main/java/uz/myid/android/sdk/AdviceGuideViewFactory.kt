/*
 * Builds a heading TextView for an AdviceView. Each call creates a new bold, horizontally centred,
 * full-width label. Its text introduces a list of suggestions, in the language set by
 * SdkConfig.locale.
 */
package uz.myid.android.sdk

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.ui.component.AdviceView

internal class AdviceGuideViewFactory(
    private val view: AdviceView
) : (() -> TextView) {
    override fun invoke(): TextView {
        val context = view.context
        return context.createTextView().apply {
            layoutParams = this.context.createLinearLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0,
                0,
                24,
                56
            )
            typeface = ResourcesCompat.getFont(this.context, R.font.myid_font_bold)
            gravity = Gravity.CENTER_HORIZONTAL
            // The locale is read on every call, so a later locale change affects only views built
            // after it.
            text = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Quyidagilarni amalga oshirishingizni tavsiya qilamiz:"
                MyIdLocale.Russian -> "Возможно, Вы сможете пройти идентификацию пробуя следующее:"
                MyIdLocale.Karakalpak -> "Siz tómendegi usıllardı qollanıp, autentifikaciyadan ótiwiŋiz múmkin:"
                MyIdLocale.Tajik -> "Шумо метавонед тавассути кӯшиши амалҳои зерин аутентификатсия кунед:"
                MyIdLocale.English -> "You may be able to authenticate by trying the following:"
            }
            // The view is created hidden, so whoever adds it must make it visible.
            isVisible = false
        }
    }
}
