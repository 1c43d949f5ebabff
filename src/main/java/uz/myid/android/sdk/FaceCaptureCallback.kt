/*
 * Receives the CameraX still-capture outcome for the face detector screen. On success it swaps the
 * preview for the loading view, vibrates, and hands the ImageProxy to FaceCaptureHandler in the
 * screen's lifecycleScope. On error it ends the screen through finishWithError with the session
 * id.
 */
package uz.myid.android.sdk

import android.view.View
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen
import uz.myid.android.sdk.ui.component.LoadingView

internal class FaceCaptureCallback(private val screen: FaceDetectorScreen, private val sessionId: String) : ImageCapture.OnImageCapturedCallback() {
    override fun onCaptureSuccess(imageProxy: ImageProxy) {
        val constraintLayout: ConstraintLayout = screen.contentPreview as ConstraintLayout
        constraintLayout.visibility = View.GONE
        val loadingView: LoadingView = screen.contentLoading
        loadingView.visibility = View.VISIBLE
        ActivityHelper.vibrate(screen)
        // invokeOnCompletion gets a null cause on normal completion, so the proxy is closed here
        // only when the job is cancelled or fails.
        screen.lifecycleScope.launch {
            // FaceCaptureHandler takes ownership of the proxy. lifecycleScope cancels this when
            // the screen is destroyed, and then the proxy is closed here.
            FaceCaptureHandler(screen, sessionId, imageProxy).capture()
        }.invokeOnCompletion { if (it != null) imageProxy.close() }
    }

    override fun onError(e: ImageCaptureException) {
        FaceDetectorScreen.finishWithError(screen, sessionId, e.message)
    }
}
