package uz.myid.android.sdk

import kotlinx.coroutines.flow.collectLatest
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

private class VideoStateCollector(private val screen: VideoIdentificationScreen) {
    suspend fun collect() {
        // A new state cancels the handler still running for the previous one.
        screen.viewModel.value.state.collectLatest(ScreenStateCollector(screen))
    }
}
