/*
 * Handles CameraX capture results: success shows loading, vibrates and runs a face visibility
 * check on the image in a coroutine, while failure finishes the screen with the error.
 */
package uz.myid.android.sdk

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class PhotoCaptureCallback(
    private val screen: IdentificationScreen,
    private val filePath: String
) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(image: ImageProxy) {
        screen.showLoading()
        ActivityHelper.vibrate(screen)
        // Because it runs in lifecycleScope, the check is cancelled if the screen is destroyed.
        screen.lifecycleScope.launch { FaceVisibilityCheck(screen, filePath, image).check() }
    }

    override fun onError(exception: ImageCaptureException) {
        screen.finishWithError(filePath, exception.message)
    }
}
