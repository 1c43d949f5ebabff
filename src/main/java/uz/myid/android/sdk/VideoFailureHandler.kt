package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * A failed face mesh generation closes the screen with 103 and the error's message.
 */
internal class VideoFailureHandler(
    private val screen: VideoIdentificationScreen,
    private val fileName: String
) : (String?) -> Unit {
    override fun invoke(message: String?) {
        VideoIdentificationScreen.finishWithError(screen, fileName, message)
    }
}
