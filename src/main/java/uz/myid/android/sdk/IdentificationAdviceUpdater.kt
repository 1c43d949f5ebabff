/*
 * Updates the identification screen's advice panel from a ProgressState. While a retry timeout is
 * still running, it hides the try-again button and highlights the remaining time. Once the timeout
 * completes, it shows a fixed message for the current locale, reveals the button and sends Failed
 * to the view model.
 */
package uz.myid.android.sdk

import android.view.View
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationAdviceUpdater(private val screen: IdentificationScreen) {
    suspend fun update(state: ProgressState) {
        with(screen) {
            val isCompletedTimeout = state.isCompletedTimeout
            // When the timeout is not complete and the retry count is zero or less, neither branch
            // runs and the screen is left unchanged.
            if (!isCompletedTimeout && state.currentRetryCount > 0) {
                val formatted = JsonTimeUtils.formatDuration(state.currentRetryCount)
                with(contentAdvice) {
                    buttonTryAgain.visibility = View.GONE
                    // The formatted duration is passed a second time as the substring to highlight
                    // inside the built message.
                    adviceThird.highlightSubstring(ErrorMessages.buildRetryMessage(formatted),
                        formatted)
                }
            } else if (isCompletedTimeout) {
                // One literal per MyIdLocale value, chosen by SdkConfig.locale.
                contentAdvice.adviceThird.text = when(SdkConfig.locale) {
                    MyIdLocale.English -> "You can try again now."
                    MyIdLocale.Karakalpak -> "Siz ta\u01f5\u0131 ur\u0131n\u0131p k\u00f3riwi\u0144iz m\u00famkin."
                    MyIdLocale.Uzbek -> "Qayta urinib ko'rishingiz mumkin."
                    MyIdLocale.Russian -> "\u0412\u044b \u0441\u043d\u043e\u0432\u0430 \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u043e\u043f\u0440\u043e\u0431\u043e\u0432\u0430\u0442\u044c \u0441\u0435\u0439\u0447\u0430\u0441."
                    MyIdLocale.Tajik -> "\u0428\u0443\u043c\u043e \u043c\u0435\u0442\u0430\u0432\u043e\u043d\u0435\u0434 \u04b3\u043e\u043b\u043e \u0431\u043e\u0440\u0438 \u0434\u0438\u0433\u0430\u0440 \u043a\u04ef\u0448\u0438\u0448 \u043a\u0443\u043d\u0435\u0434."
                }
                contentAdvice.buttonTryAgain.visibility = View.VISIBLE
                viewModel.handleEvent(Failed.INSTANCE)
            }
        }
    }
}
