package uz.myid.android.sdk

import android.content.Intent
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Called with `true` to continue with the camera setup; otherwise finishes the screen
 * with result code 102.
 */
internal class VideoIdentificationPermissionResultHandler(private val screen: VideoIdentificationScreen) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // The camera is set up only on true.
        if (granted) {
            screen.setupCamera()
        } else {
            // The caller receives code 102 with an Intent that carries no extras.
            screen.setResult(102, Intent())
            screen.finish()
        }
    }
}
