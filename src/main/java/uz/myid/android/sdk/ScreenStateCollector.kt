package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

private class ScreenStateCollector(private val screen: VideoIdentificationScreen) {

    /**
     * Each emitted state is forwarded to the screen's static updateState.
     */
    suspend fun collect(value: IdentificationState) {
        VideoIdentificationScreen.updateState(screen, value)
    }
}
