/*
 * Handles the result of one CameraX image capture on the video identification screen. On success
 * the frame is saved to fileName on the IO dispatcher, then either stored as the last frame and
 * handed to an integrity token request whose action uploads it (autoSubmit), or kept only as the
 * last frame with the file deleted. A failed save or capture ends the screen through
 * finishWithError.
 */
package uz.myid.android.sdk

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class ImageCaptureCallback(
    private val autoSubmit: Boolean,
    private val screen: VideoIdentificationScreen,
    private val fileName: String,
) : ImageCapture.OnImageCapturedCallback() {

    /**
     * The image is closed after the coroutine has saved and handled it, or when the coroutine is
     * cancelled first (the screen destroyed).
     */
    override fun onCaptureSuccess(image: ImageProxy) {
        if (autoSubmit) {
            screen.showLoading()
            ActivityHelper.vibrate(screen)
        }

        screen.lifecycleScope.launch {
            val (bitmap, error) = withContext(Dispatchers.IO) {
                CapturedImageSaver(screen, image, fileName).save()
            }
            if (bitmap != null) {
                if (autoSubmit) {
                    // In auto-submit mode an earlier last frame is kept; a frame is stored only if
                    // none is set yet.
                    if (screen.lastFrame == null) {
                        screen.lastFrame = bitmap
                    }
                    val uploadAction = VideoUploadAction(screen, fileName, bitmap)
                    val integrityChecker = screen.integrityChecker

                    integrityChecker.requestIntegrityToken(uploadAction)
                } else {
                    screen.lastFrame = bitmap
                    // Without auto-submit the saved file is not uploaded, so it is removed; any
                    // deletion error is ignored.
                    try {
                        screen.deleteFile(fileName)
                    } catch (_: Throwable) {
                    }
                }
            } else {
                VideoIdentificationScreen.finishWithError(screen, fileName, error)
            }
            image.close()
        }.invokeOnCompletion { if (it != null) image.close() }
    }

    override fun onError(exception: ImageCaptureException) {
        VideoIdentificationScreen.finishWithError(screen, fileName, exception.message)
    }
}
