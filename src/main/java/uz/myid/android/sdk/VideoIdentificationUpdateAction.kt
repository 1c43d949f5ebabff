package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Dials the screen's number; the cast fails unless it is a String.
 */
internal class VideoIdentificationUpdateAction(private val screen: VideoIdentificationScreen) : Function0<Unit> {
    override fun invoke() {
        with(screen) {
            ActivityHelper.dialPhone(this, phoneNumber.value as String)
        }
    }
}
