/*
 * When invoked, hands the video identification screen to the static
 * VideoIdentificationScreen.resetState.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class VideoIdentificationDismissAction(
    private val screen: VideoIdentificationScreen,
) : () -> Unit {
    override fun invoke() {
        VideoIdentificationScreen.resetState(screen)
    }
}
