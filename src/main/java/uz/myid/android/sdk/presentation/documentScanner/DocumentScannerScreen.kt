package uz.myid.android.sdk.presentation.documentScanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.view.CameraController
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.mlkit.common.MlKitException
import uz.myid.android.sdk.ActivityHelper
import uz.myid.android.sdk.BackCameraSelectorProvider
import uz.myid.android.sdk.BarcodeAnalyzer
import uz.myid.android.sdk.BaseImageAnalyzer
import uz.myid.android.sdk.CountUtils
import uz.myid.android.sdk.DocumentCameraControllerFactory
import uz.myid.android.sdk.DocumentMessageViewLookup
import uz.myid.android.sdk.DocumentPreviewViewProvider
import uz.myid.android.sdk.DocumentScannerBackButton
import uz.myid.android.sdk.DocumentScannerPresenter
import uz.myid.android.sdk.DocumentTypeCodes
import uz.myid.android.sdk.DocumentScannerFinishAction
import uz.myid.android.sdk.ImageTextAnalyzer
import uz.myid.android.sdk.InstructionTextProvider
import uz.myid.android.sdk.MrzRecognizer
import uz.myid.android.sdk.PermissionResultHandler
import uz.myid.android.sdk.R
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.ShapeImageProvider
import uz.myid.android.sdk.setOnDebouncedClick
import uz.myid.android.sdk.capture.model.MyIdLocale

internal class DocumentScannerScreen : AppCompatActivity(), DocumentScannerPresenter {

    private val previewView by lazy(DocumentPreviewViewProvider(this))
    private val shapeImageView by lazy(ShapeImageProvider(this))
    private val messageView by lazy(DocumentMessageViewLookup(this))
    private val instructionView by lazy(InstructionTextProvider(this))
    private val backButton by lazy(DocumentScannerBackButton(this))

    internal val cameraController by lazy(DocumentCameraControllerFactory(this))
    private val cameraSelector by lazy(BackCameraSelectorProvider)
    private var frameAnalyzer: BaseImageAnalyzer<*>? = null
    /**
     * Overwritten in onCreate before the camera starts.
     */
    private var documentType: Int = 2
    /**
     * Analyzers can report more than one result; this flag lets only the first one finish the
     * screen.
     */
    private var resultDelivered = false

    private val permissionLauncher = ActivityHelper.registerPermissionRequest(
        this,
        PermissionResultHandler(this)
    )

    internal fun startCamera() {
        cameraController.apply {
            bindToLifecycle(this@DocumentScannerScreen)
            setCameraSelector(this@DocumentScannerScreen.cameraSelector)
            // Preview and analysis both use 4:3, so analyzed frames have the same aspect as what
            // the user sees.
            setPreviewTargetSize(CameraController.OutputSize(AspectRatio.RATIO_4_3))
            setImageAnalysisTargetSize(CameraController.OutputSize(AspectRatio.RATIO_4_3))
            // Zoom is locked; the instruction text asks the user to move the camera instead.
            isPinchToZoomEnabled = false
            // Only image analysis is bound; no still capture or video is set up.
            setEnabledUseCases(CameraController.IMAGE_ANALYSIS)
        }
        previewView?.controller = cameraController
        // The analyzer is installed only after the controller is bound and configured.
        updateAnalyzer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_document_scanner)
        requestedOrientation = SdkConfig.getActivityOrientation()
        ActivityHelper.hideKeyboard(this)
        enableEdgeToEdge()
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        backButton.setOnDebouncedClick(DocumentScannerFinishAction(this))

        val rawType = intent.getStringExtra("EXTRA_DOCUMENT_TYPE").orEmpty()
        // A missing or empty extra falls back to the passport type.
        documentType = DocumentTypeCodes.toCode(rawType.ifEmpty { "Passport" })
        // This when has no else, so adding a MyIdLocale value breaks compilation until every
        // message block covers it.
        val instruction = when (SdkConfig.locale) {
            MyIdLocale.Russian -> "Приблизьте или отдалите камеру, чтобы отсканировать документ."
            MyIdLocale.Uzbek -> "Hujjatingizni skanerlash uchun kamerani yaqinlashtiring yoki uzoqlashtiring."
            MyIdLocale.Karakalpak -> "Hújjetińizdi skanerlew ushın kameranı jaqınıraq yamasa uzaǵıraq jılıstırıń."
            MyIdLocale.English -> "Move camera closer or farther away to scan your document."
            MyIdLocale.Tajik -> "Барои скан кардани ҳуҷҷати худ камераро наздиктар ё дуртар кунед."
        }
        instructionView.text = instruction

        // 0 = ID card, 1 = passport, 2 = driver's license
        when (CountUtils.ordinalOf(documentType)) {
            // Ordinals outside 0 to 2 match no branch and leave the shape and message unchanged.
            1 -> {
                shapeImageView.setImageResource(R.drawable.myid_shape_passport)
                val message = when (SdkConfig.locale) {
                    MyIdLocale.Russian -> "Наведите камеру к странице паспорта с фотографией"
                    MyIdLocale.Uzbek -> "Telefoningiz kamerasini pasportingizning rasm sahifasiga olib keling"
                    MyIdLocale.Karakalpak -> "Kameranı pasporttıń súwretli betine qaratıń"
                    MyIdLocale.English -> "Point your camera at the passport photo page"
                    MyIdLocale.Tajik -> "Камераро ба саҳифаи аксҳои шиноснома равона кунед"
                }
                messageView.text = message
            }

            0 -> {
                shapeImageView.setImageResource(R.drawable.myid_shape_idcard)
                val message = when (SdkConfig.locale) {
                    MyIdLocale.Russian -> "Наведите камеру на QR-код"
                    MyIdLocale.Uzbek -> "Telefoningiz kamerasini ID kartangizning QR kod tomoniga olib keling"
                    MyIdLocale.Karakalpak -> "Kameranı QR kodqa tuwırlań"
                    MyIdLocale.English -> "Point your camera at the QR code"
                    MyIdLocale.Tajik -> "Камераи худро ба рамзи QR равона кунед"
                }
                messageView.text = message
            }

            2 -> {
                shapeImageView.setImageResource(R.drawable.myid_shape_driver_license)
                val message = when (SdkConfig.locale) {
                    MyIdLocale.Russian -> "Наведите камеру телефона на водительское удостоверение"
                    MyIdLocale.Uzbek -> "Telefoningiz kamerasini haydovchilik guvohnomasiga olib keling"
                    MyIdLocale.Karakalpak -> "Kameranı aydawshılıq gúwalıǵına qaratıń"
                    MyIdLocale.English -> "Point the camera at the driver's license"
                    MyIdLocale.Tajik -> "Камераи телефони худро ба шаҳодатномаи ронандагии худ равона кунед"
                }
                messageView.text = message
            }
        }

        // The camera starts here only if permission is already granted; otherwise the request
        // result goes to PermissionResultHandler.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun updateAnalyzer() {
        // The previous analyzer is released before a new one is built, so repeated calls don't
        // hold two.
        frameAnalyzer?.release()
        try {
            // This ordinal-to-analyzer mapping must stay in step with the shape and message
            // branches in onCreate.
            frameAnalyzer = when (CountUtils.ordinalOf(documentType)) {
                0 -> BarcodeAnalyzer(this)
                1 -> MrzRecognizer(this)
                2 -> ImageTextAnalyzer(this)
                else -> throw NoWhenBranchMatchedException()
            }
        } catch (e: Throwable) {
            // If construction fails, this returns before the controller's analyzer is replaced.
            return
        }

        // The old analyzer is cleared before a new one is set, so the controller has only one at a
        // time.
        cameraController.clearImageAnalysisAnalyzer()
        // The main executor runs frame analysis on the UI thread, one frame at a time.
        cameraController.setImageAnalysisAnalyzer(
            ContextCompat.getMainExecutor(this)
        ) { imageProxy ->
            try {
                // An MlKitException on one frame is dropped so scanning continues. Other
                // exceptions still propagate.
                frameAnalyzer?.analyze(imageProxy)
            } catch (e: MlKitException) {
            }
        }
    }

    override fun onDestroy() {
        frameAnalyzer?.release()
        // Set to null so a late frame callback finds no analyzer instead of a released one.
        frameAnalyzer = null
        super.onDestroy()
    }

    override fun finishWithResult(documentData: String, dateOfBirth: String) {
        if (resultDelivered) return
        resultDelivered = true
        ActivityHelper.vibrate(this)
        val data = Intent().apply {
            putExtra("EXTRA_DOCUMENT_DATA", documentData)
            putExtra("EXTRA_DATE_OF_BIRTH", dateOfBirth)
        }
        // Callers must check for this exact result code, not RESULT_OK.
        setResult(2001, data)
        finish()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
