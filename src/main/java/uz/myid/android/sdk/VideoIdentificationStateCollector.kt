package uz.myid.android.sdk

import kotlinx.coroutines.flow.collectLatest
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class VideoIdentificationStateCollector(private val screen: VideoIdentificationScreen) {
    suspend fun collect() {
        // The view model must be an IdentificationViewModel, or this cast throws.
        val state = (screen.viewModel.value as IdentificationViewModel).timerState
        state.collectLatest(VideoAdviceUpdater(screen))
    }
}
