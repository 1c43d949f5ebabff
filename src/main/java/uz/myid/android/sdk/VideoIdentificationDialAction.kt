/*
 * Callback that passes the video screen and its phoneNumber to ActivityHelper.dialPhone.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Dials the screen's number.
 */
internal class VideoIdentificationDialAction(private val screen: VideoIdentificationScreen) : Function0<Unit> {
    override fun invoke() {
        // Inside with, this is the screen, which serves as the context argument.
        with(screen) {
            ActivityHelper.dialPhone(this, phoneNumber)
        }
    }
}
