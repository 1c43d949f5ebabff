package uz.myid.android.sdk

import android.graphics.Bitmap
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class VideoResultHandler(
    private val screen: VideoIdentificationScreen,
    private val filePath: String,
    private val lastFrameBitmap: Bitmap?,
    private val sessionNonce: String,
    private val sessionId: String
) : (String) -> Unit {
    override fun invoke(facemesh: String) {
        // A failed delete is ignored, so the upload below is still sent.
        try {
            screen.deleteFile(filePath)
        } catch (e: Throwable) {
        }
        // The last frame is stored before the upload event is dispatched.
        MyIdResultHolder.setLastFrame(screen.lastFrame)

        // sessionId is positional among named arguments, which compiles only while it stays in its
        // own parameter slot.
        screen.viewModel.handleEvent(
            UploadMedia(
                context = screen,
                lastFrame = screen.lastFrame,
                lastFrameBitmap = lastFrameBitmap,
                poses = facemesh,
                sessionNonce = sessionNonce,
                sessionId,
                accuracyEnabled = screen.getSensorAccuracy()
            )
        )
    }
}
