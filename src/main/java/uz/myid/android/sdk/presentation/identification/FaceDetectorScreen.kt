/*
 * Runs a front-camera face capture screen. onCreate checks the camera permission and either calls
 * setupCamera or asks for it. setupCamera binds a CameraController with image capture and image
 * analysis, starts a FaceDetectionProcessor that draws on graphicView, and registers the screen as
 * graphicView's cameraListener. The CaptureListener callbacks then update the message, hide the
 * check image, or take one picture through FaceCaptureCallback. The capturing flag, shared by
 * these callbacks, blocks a second capture and any later messages. finishWithError ends the screen
 * with result code 103 and stores an exception in MyIdResultHolder.
 */
package uz.myid.android.sdk.presentation.identification

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.mlkit.common.MlKitException
import uz.myid.android.sdk.ActivityHelper
import uz.myid.android.sdk.CaptureListener
import uz.myid.android.sdk.FaceCameraSelectorProvider
import uz.myid.android.sdk.ErrorMessages
import uz.myid.android.sdk.FaceCameraControllerFactory
import uz.myid.android.sdk.FaceCaptureCallback
import uz.myid.android.sdk.FaceContentViewProvider
import uz.myid.android.sdk.FaceDetectionProcessor
import uz.myid.android.sdk.FaceDetectorBackButton
import uz.myid.android.sdk.FaceDetectorLoadingViewProvider
import uz.myid.android.sdk.FaceDetectorPreviewProvider
import uz.myid.android.sdk.FaceDetectorGraphicViewProvider
import uz.myid.android.sdk.FaceLogoViewLookup
import uz.myid.android.sdk.FinishScreenAction
import uz.myid.android.sdk.FaceDetectorCheckImageProvider
import uz.myid.android.sdk.MessageTextViewLookup
import uz.myid.android.sdk.MyIdInternalException
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.FaceDetectorPermissionResultHandler
import uz.myid.android.sdk.R
import uz.myid.android.sdk.ResultMapper
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.setOnDebouncedClick
import uz.myid.android.sdk.setVisibleOrGone
import uz.myid.android.sdk.toExtension
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.model.MyIdCameraShape
import uz.myid.android.sdk.capture.model.MyIdLocale

class FaceDetectorScreen : AppCompatActivity(), CaptureListener {

    val btnBack by lazy(FaceDetectorBackButton(this))
    val tvMessage by lazy(MessageTextViewLookup(this))
    val previewView by lazy(FaceDetectorPreviewProvider(this))
    internal val graphicView by lazy(FaceDetectorGraphicViewProvider(this))
    val imgCheck by lazy(FaceDetectorCheckImageProvider(this))
    val imgOrgLogo by lazy(FaceLogoViewLookup(this))
    val contentPreview by lazy(FaceContentViewProvider(this))
    val contentLoading by lazy(FaceDetectorLoadingViewProvider(this))

    /**
     * Created lazily on first use, so the controller does not exist until setupCamera or a capture
     * touches it.
     */
    val cameraController by lazy(FaceCameraControllerFactory(this))
    val cameraSelector by lazy(FaceCameraSelectorProvider)

    /**
     * Nullable so that analyzeFrame skips frames once onDestroy has released and cleared it.
     */
    internal var faceDetector: FaceDetectionProcessor? = null
    /**
     * Set true by the first countdown callback and reset only by setupCamera, so each setup allows
     * at most one takePicture call.
     */
    var capturing = false
    val permissionLauncher = ActivityHelper.registerPermissionRequest(this, FaceDetectorPermissionResultHandler(this))

    /**
     * A repeated callback while a capture is pending returns at once instead of starting a second
     * picture.
     */
    override fun onCountdownFinished() {
        if (capturing) return
        capturing = true
        imgCheck.visibility = View.VISIBLE
        val extension = SdkConfig.getCompressFormat().toExtension()
        // The current time in milliseconds names the file. For example, 1000 with extension jpg
        // gives IMG_1000.jpg.
        val fileName = "IMG_${System.currentTimeMillis()}.$extension"
        cameraController.takePicture(ContextCompat.getMainExecutor(this), FaceCaptureCallback(this, fileName))
    }

    fun startFaceAnalysis() {
        // Any earlier detector is released before it is replaced, so a repeated call does not
        // leave the old one open.
        faceDetector?.release()
        try {
            faceDetector = FaceDetectionProcessor(graphicView)
        } catch (e: Throwable) {
            // If the detector cannot be built, the screen finishes with the error.
            finishWithError(this, "", e.message)
            // Returning here leaves no analyzer attached, so no frame reaches a detector that
            // failed to build.
            return
        }
        // Clearing first makes sure only the new lambda gets frames. The frames are delivered on
        // the main thread.
        cameraController.clearImageAnalysisAnalyzer()
        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this)) { image :ImageProxy ->
            analyzeFrame(this, image)
        }
    }

    fun setupCamera() {
        // Binding ties the camera to this activity's lifecycle. The settings below are applied to
        // the bound controller.
        cameraController.bindToLifecycle(this)
        cameraController.cameraSelector = cameraSelector
        cameraController.previewTargetSize = CameraController.OutputSize(AspectRatio.RATIO_4_3)
        cameraController.imageAnalysisTargetSize = CameraController.OutputSize(AspectRatio.RATIO_4_3)
        cameraController.imageCaptureTargetSize = CameraController.OutputSize(SdkConfig.getPreviewSize(this))
        cameraController.imageCaptureMode = ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
        cameraController.isPinchToZoomEnabled = false
        // Only capture and analysis are enabled, and pinch-to-zoom stays off, so the framing stays
        // fixed during detection.
        cameraController.setEnabledUseCases(CameraController.IMAGE_CAPTURE or CameraController.IMAGE_ANALYSIS)
        startFaceAnalysis()
        previewView.controller = cameraController
        val res = SdkConfig.organizationDetails.logo
        if (res != null) {
            imgOrgLogo.setImageResource(res)
        }
        imgOrgLogo.setVisibleOrGone(res != null)
        btnBack.setOnDebouncedClick(FinishScreenAction(this))
        // Resetting the flag here lets a fresh setup take a new picture even after an earlier
        // capture.
        capturing = false
        graphicView.cameraListener = this
        contentLoading.visibility = View.GONE
        contentPreview?.visibility = View.VISIBLE
        // Ellipse gives a 3:4 frame and every other shape gives 1:1. The same ratio goes to the
        // preview and the overlay so their drawings line up.
        val ratio = if (SdkConfig.cameraShape == MyIdCameraShape.Ellipse) "3:4" else "1:1"
        (previewView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ratio
        (graphicView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ratio
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_identification)
        requestedOrientation = SdkConfig.getActivityOrientation()
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, Color.WHITE),
            navigationBarStyle = SystemBarStyle.light(Color.WHITE, Color.WHITE)
        )
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
        ActivityHelper.maximizeBrightness(this)
        ActivityHelper.hideKeyboard(this)
        // With permission already granted, the camera starts at once. Otherwise the launcher's
        // result handler decides what happens next.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onDestroy() {
        // The detector is released before the activity is torn down and then nulled, so later
        // frames skip analysis.
        faceDetector?.release()
        faceDetector = null
        super.onDestroy()
    }

    override fun onPromptShown() {
        imgCheck.visibility = View.GONE
    }

    override fun onMessage(message: String) {
        // Once a capture has started, incoming messages no longer overwrite the text view.
        if (capturing) return
        tvMessage?.text = message
    }

    companion object {

        /**
         * Only MlKitException is swallowed, so a failing frame is dropped while other exceptions
         * still propagate.
         */
        fun analyzeFrame(screen: FaceDetectorScreen, image: ImageProxy) {
            try {
                screen.faceDetector?.analyze(image)
            } catch (ignore: MlKitException) {
            }
        }

        fun finishWithError(screen: FaceDetectorScreen, fileName: String, errorMessage: String?) {
            // Deleting the file inside runCatching stops a failed delete from blocking the error
            // result.
            runCatching { screen.deleteFile(fileName) }
            val previousResult: MyIdResult? = MyIdResultHolder.result
            // A null or blank errorMessage is first replaced by the internal error text. The
            // locale text is used only when that result is still empty.
            var message = errorMessage.orEmpty()
            if (message.isBlank()) {
                message = ErrorMessages.buildInternalErrorMessage(errorMessage)
            }
            // Fall back to a localized generic message when no error text is available
            if (message.isEmpty()) message = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 5550100 raqam orqali bog'laning."
                MyIdLocale.Karakalpak -> "Natuwrı soraw. 71 5550100 nomerine telefon etińiz."
                MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 71 5550100 занг занед."
                MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 5550100."
                MyIdLocale.English -> "Invalid request. Call the number 71 5550100."
            }
            // Code 103 is used both in the stored exception and in the activity result, so the
            // caller sees the same code through both paths.
            MyIdResultHolder.exception = ResultMapper.toMyIdException(MyIdInternalException(message, 103, null))
            screen.setResult(103, Intent())
            screen.finish()
        }
    }
}
