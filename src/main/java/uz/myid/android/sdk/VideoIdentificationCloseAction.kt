/*
 * Closes the video identification screen when its canExit flag is set. Otherwise the call does
 * nothing.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class VideoIdentificationCloseAction(
    private val screen: VideoIdentificationScreen,
) : () -> Unit {
    override fun invoke() {
        if (screen.canExit) {
            screen.finish()
        }
    }
}
