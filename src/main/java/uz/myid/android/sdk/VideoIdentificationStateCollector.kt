/*
 * Collects the screen view model's timerState and passes each value to VideoAdviceUpdater.
 * collectLatest cancels an unfinished update once a newer value arrives.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.collectLatest
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class VideoIdentificationStateCollector(private val screen: VideoIdentificationScreen) {
    suspend fun collect() {
        val state = screen.viewModel.timerState
        state.collectLatest(VideoAdviceUpdater(screen)::update)
    }
}
