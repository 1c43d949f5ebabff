/*
 * A no-argument action that resets the state of the video identification screen it holds.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class VideoScreenAction(private val screen: VideoIdentificationScreen) : () -> Unit {
    override fun invoke() {
        VideoIdentificationScreen.resetState(screen)
    }
}
