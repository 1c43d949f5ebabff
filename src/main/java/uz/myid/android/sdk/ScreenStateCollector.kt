package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class ScreenStateCollector(private val screen: VideoIdentificationScreen) {

    /**
     * Each emitted state is forwarded to the screen's static handleResult.
     */
    suspend fun collect(value: IdentificationState) {
        VideoIdentificationScreen.handleResult(screen, value)
    }
}
