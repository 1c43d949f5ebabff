/*
 * Collects the video screen's view-model state through a single ScreenStateCollector;
 * collectLatest cancels handling of a value once a newer one arrives.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.collectLatest
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class VideoStateCollector(private val screen: VideoIdentificationScreen) {
    suspend fun collect() {
        screen.viewModel.state.collectLatest(ScreenStateCollector(screen)::collect)
    }
}
