/*
 * Updates the advice panel on the video identification screen from a retry countdown state. While
 * the timeout has not completed and time remains, the try-again button is hidden. In that case the
 * third advice line shows a retry message with the formatted remaining time highlighted. Once the
 * timeout completes, a localized try-again line replaces that message.
 */
package uz.myid.android.sdk

import android.view.View
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class VideoAdviceUpdater(private val screen: VideoIdentificationScreen) {
    fun update(state: ProgressState) {
        when {
            !state.isCompletedTimeout && state.currentRetryCount > 0L -> {
                val time = JsonTimeUtils.formatDuration(state.currentRetryCount)
                val binding = screen.contentAdvice
                binding.buttonTryAgain.visibility = View.GONE
                // The same formatted time string goes into the message and serves as the substring
                // to highlight.
                binding.adviceThird.highlightSubstring(
                    ErrorMessages.buildRetryMessage(time),
                    time
                )
            }

            // Once retry is allowed, the button is shown and the view model is told via
            // Failed. No retry with zero time left falls to else and leaves the views
            // unchanged.
            state.isCompletedTimeout -> {
                val binding = screen.contentAdvice
                binding.adviceThird.text = when (SdkConfig.locale) {
                    MyIdLocale.Uzbek -> "Qayta urinib ko'rishingiz mumkin."
                    MyIdLocale.Russian -> "Вы снова можете попробовать сейчас."
                    MyIdLocale.Tajik -> "Шумо метавонед ҳоло бори дигар кӯшиш кунед."
                    MyIdLocale.Karakalpak -> "Siz taǵı urınıp kóriwińiz múmkin."
                    MyIdLocale.English -> "You can try again now."
                }
                binding.buttonTryAgain.visibility = View.VISIBLE
                screen.viewModel.handleEvent(Failed.INSTANCE)
            }

            else -> {}
        }
    }
}
