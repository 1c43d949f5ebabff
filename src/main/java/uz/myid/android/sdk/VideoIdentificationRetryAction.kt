/*
 * Retry callback whose only step is passing its screen to the VideoIdentificationScreen.resetState
 * function.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class VideoIdentificationRetryAction(private val screen: VideoIdentificationScreen) : () -> Unit {
    override fun invoke() {
        VideoIdentificationScreen.resetState(screen)
    }
}
