/*
 * Runs a front-camera face capture for identification and shows the outcome. CameraX sends preview
 * frames to a FaceDetectionProcessor that draws into graphicView. Accelerometer events decide when
 * to take the photo: the device must be steady and the face near the vertical centre. The photo is
 * then taken through PhotoCaptureCallback. A capture attempt only starts after
 * integrityChecker.prepareToken calls back into restartCapture, which resets the shared flags
 * captureTaken and canExit and the sensor fields. Errors either show a retry or restriction screen
 * in contentAdvice, or end the activity with resultCode after storing the exception in
 * MyIdResultHolder.
 */
package uz.myid.android.sdk.presentation.identification

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.common.MlKitException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uz.myid.android.sdk.ActivityHelper
import uz.myid.android.sdk.BackPressedCallback
import uz.myid.android.sdk.CaptureListener
import uz.myid.android.sdk.CheckDocumentData
import uz.myid.android.sdk.EmbeddedImageHelper
import uz.myid.android.sdk.ErrorMessages
import uz.myid.android.sdk.FaceDetectionProcessor
import uz.myid.android.sdk.IdentificationViewModel
import uz.myid.android.sdk.JsonTimeUtils
import uz.myid.android.sdk.MyIdLivenessAdviceModel
import uz.myid.android.sdk.Loading
import uz.myid.android.sdk.MyIdInternalException
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.PhotoCaptureCallback
import uz.myid.android.sdk.R
import uz.myid.android.sdk.ResultMapper
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.IdentificationResultHandler
import uz.myid.android.sdk.IntegrityChecker
import uz.myid.android.sdk.ShowIdentificationState
import uz.myid.android.sdk.StateObserver
import uz.myid.android.sdk.StartTimer
import uz.myid.android.sdk.highlightSubstring
import uz.myid.android.sdk.setOnDebouncedClick
import uz.myid.android.sdk.setStartDrawable
import uz.myid.android.sdk.setVisibleOrGone
import uz.myid.android.sdk.toExtension
import uz.myid.android.sdk.capture.model.MyIdCameraShape
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.ui.component.AdviceView
import uz.myid.android.sdk.ui.component.FaceGraphicView
import uz.myid.android.sdk.ui.component.LoadingView

/**
 * Acts as its own accelerometer listener and as the CaptureListener of graphicView, so camera,
 * sensor and overlay callbacks all change the same flags and views.
 */
class IdentificationScreen : AppCompatActivity(), SensorEventListener, CaptureListener {

    private val btnBack: ImageButton by lazy { findViewById(R.id.btnBack) }
    private val imgOrgLogo: ImageView by lazy { findViewById(R.id.imgOrgLogo) }
    private val imgPoweredBy: ImageView by lazy { findViewById(R.id.imgPoweredBy) }
    private val tvMessage: TextView by lazy { findViewById(R.id.tvMessage) }
    private val previewView: PreviewView by lazy { findViewById(R.id.previewView) }
    private val graphicView: FaceGraphicView by lazy { findViewById(R.id.graphicView) }
    private val imgCheck: ImageView by lazy { findViewById(R.id.imgCheck) }
    private val contentPreview: ConstraintLayout by lazy { findViewById(R.id.contentPreview) }
    internal val contentAdvice: AdviceView by lazy { findViewById(R.id.contentAdvice) }
    internal val contentLoading: LoadingView by lazy { findViewById(R.id.contentLoading) }

    /**
     * State comes from this view model; onCreate collects it while the activity is at least
     * STARTED.
     */
    internal val viewModel by viewModels<IdentificationViewModel>()
    /**
     * Holds the current face detector. startFaceAnalysis releases it before building a new one,
     * and onDestroy releases it and clears it. The analyzer lambda reads this field on every
     * frame, so once it is null, frames are skipped.
     */
    private var faceAnalyzer: FaceDetectionProcessor? = null
    private val cameraController by lazy { LifecycleCameraController(this) }
    private val cameraSelector by lazy { CameraSelector.DEFAULT_FRONT_CAMERA }
    /**
     * Is null when the system returns no SensorManager, and every sensor call is then skipped
     * through the safe calls.
     */
    private val sensorManager: SensorManager? by lazy { getSystemService(SENSOR_SERVICE) as? SensorManager }

    /**
     * Holds the previous accelerometer reading used for the steadiness check. A null value means
     * the next event only records a baseline.
     */
    internal var lastSensorValues: FloatArray? = null
    /**
     * Counts readings since the last check. onSensorChanged evaluates capture only on every fifth
     * reading and then resets this to 0.
     */
    internal var sensorEventCount: Int = 0

    internal val integrityChecker by lazy { IntegrityChecker() }
    /**
     * Used both as the dial target and as the highlighted part of the customer-service texts.
     */
    private val supportPhone by lazy { "71 5550100" }

    /**
     * Set once a photo has been requested for the current attempt. It stops repeated captures and
     * freezes the on-screen message, and only restartCapture clears it.
     */
    private var captureTaken = false
    /**
     * Cleared while a photo is being taken and set back by restartCapture and handleError. Other
     * parts of the SDK read it through this internal field.
     */
    internal var canExit = true

    /**
     * Passed to setResult each time this screen ends with an error, in both finishWithError and
     * handleError.
     */
    companion object { const val resultCode: Int = 103 }

    /**
     * Starts a fresh capture attempt. It resets the flags and sensor state, sends Loading to the
     * view model, and makes this activity the overlay's listener again. It also shows the camera
     * preview in place of the loading and advice panels, and setupCamera and the try-again button
     * call it only after the integrity token is ready.
     */
    internal fun restartCapture() {
        captureTaken = false
        canExit = true
        viewModel.handleEvent(Loading.INSTANCE)
        graphicView.cameraListener = this
        contentLoading.isGone = true
        contentAdvice.isGone = true
        contentPreview.isVisible = true
        lastSensorValues = null
        sensorEventCount = 0

        // Re-registered on each attempt because onCountdownFinished removes the listener. On a device
        // without an accelerometer, no sensor events arrive.
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.also { accel ->
            sensorManager?.registerListener(this, accel, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    /**
     * Takes the photo once per attempt. The captureTaken guard makes a second call, from the
     * sensor path or the overlay, do nothing until restartCapture.
     */
    override fun onCountdownFinished() {
        if (captureTaken) return
        // Set before the photo is requested so that sensor events still queued cannot start a
        // second capture.
        captureTaken = true
        imgCheck.isVisible = true
        sensorManager?.unregisterListener(this)

        // Builds a name such as IMG_<current millis>.<extension>, where the extension comes from
        // the compress format in SdkConfig. PhotoCaptureCallback receives it together with this
        // activity.
        val outputFileName =
            "IMG_${System.currentTimeMillis()}.${
                SdkConfig.getCompressFormat().toExtension()
            }"
        // Back navigation is blocked while the camera works on the picture.
        canExit = false
        cameraController.takePicture(
            ContextCompat.getMainExecutor(this),
            PhotoCaptureCallback(this@IdentificationScreen, outputFileName)
        )
    }


    /**
     * Swaps in a new face detector bound to graphicView and routes analysis frames to it on the
     * main thread. If the detector cannot be constructed, the function returns before the
     * controller's analyzer is touched.
     */
    fun startFaceAnalysis() {
        faceAnalyzer?.release()

        faceAnalyzer = kotlin.runCatching {
            FaceDetectionProcessor(graphicView)
        }.getOrElse { return }

        // Removes the earlier analyzer so only one lambda receives frames.
        cameraController.clearImageAnalysisAnalyzer()

        cameraController.setImageAnalysisAnalyzer(ContextCompat.getMainExecutor(this)) { imageProxy ->
            try {
                // An MlKitException from a single frame is dropped, so analysis continues with the
                // next frame.
                faceAnalyzer?.analyze(imageProxy)
            } catch (e: MlKitException) {
            }
        }
    }

    /**
     * Is created as a field initializer, so it exists before onCreate runs.
     * IdentificationResultHandler receives the permission outcome.
     */
    private val cameraPermissionLauncher = ActivityHelper.registerPermissionRequest(this@IdentificationScreen, IdentificationResultHandler(this))

    /**
     * Configures and binds the camera, fills in branding and button actions, and starts the first
     * attempt through the integrity token. onCreate calls it when camera permission is already
     * granted.
     */
    fun setupCamera() {
        cameraController.bindToLifecycle(this@IdentificationScreen)
        cameraController.cameraSelector = cameraSelector
        // Preview and analysis both use 4:3, while capture uses the size that SdkConfig picks for
        // this activity.
        cameraController.previewTargetSize = CameraController.OutputSize(AspectRatio.RATIO_4_3)
        cameraController.imageAnalysisTargetSize = CameraController.OutputSize(AspectRatio.RATIO_4_3)
        cameraController.imageCaptureTargetSize = CameraController.OutputSize(SdkConfig.getPreviewSize(this@IdentificationScreen))

        cameraController.imageCaptureMode = ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
        cameraController.isPinchToZoomEnabled = false

        // Only capture and analysis are enabled here, and the preview is shown through
        // previewView.controller below.
        cameraController.setEnabledUseCases(
            CameraController.IMAGE_CAPTURE or CameraController.IMAGE_ANALYSIS
        )

        // Installs the analyzer before the controller is attached to previewView.
        startFaceAnalysis()

        previewView.controller = cameraController
        imgPoweredBy.setVisibleOrGone(true)
        EmbeddedImageHelper.setEmbeddedImage(imgPoweredBy)
        val logo = SdkConfig.organizationDetails.logo
        logo?.let {
            imgOrgLogo.setImageResource(it)
        }
        imgOrgLogo.setVisibleOrGone(logo != null)
        // Back and exit both call finish() directly, without checking canExit.
        btnBack.setOnDebouncedClick { finish() }

        contentAdvice.callLayout.setOnDebouncedClick {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$supportPhone")))
        }
        // A retry shows the loading panel first and starts capture again only after a new token is
        // prepared.
        contentAdvice.buttonTryAgain.setOnDebouncedClick {
            showLoading()
            integrityChecker.prepareToken(application) { restartCapture() }
        }
        contentAdvice.buttonExit.setOnDebouncedClick { finish() }

        // The loading panel stays visible until prepareToken invokes restartCapture.
        showLoading()
        integrityChecker.prepareToken(application) { restartCapture() }

        // The same ratio goes to both the preview and the overlay so that face coordinates drawn
        // on graphicView line up with the image. An Ellipse shape gets 3:4, and every other shape
        // gets 1:1.
        val aspectRatio = if (SdkConfig.cameraShape == MyIdCameraShape.Ellipse) "3:4" else "1:1"
        (previewView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = aspectRatio
        (graphicView.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = aspectRatio
    }

    /**
     * Shows only the loading panel and hides the preview and advice panels.
     */
    fun showLoading() {
        contentPreview.isGone = true
        contentAdvice.isGone = true
        contentLoading.isVisible = true
    }

    /**
     * Sets the layout before anything touches the lazily found views. Each lazy findViewById would
     * return null before setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_identification)
        // Orientation comes from SdkConfig rather than from the manifest.
        requestedOrientation = SdkConfig.getActivityOrientation()

        // Draws the content behind white system bars and makes their icons dark so they stay
        // visible on white.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.WHITE, Color.WHITE),
            navigationBarStyle = SystemBarStyle.light(Color.WHITE, Color.WHITE)
        )

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }

        // Raises screen brightness, hides the keyboard and installs BackPressedCallback before
        // camera work starts.
        ActivityHelper.maximizeBrightness(this@IdentificationScreen)
        ActivityHelper.hideKeyboard(this@IdentificationScreen)
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this))
        // Sends the document-data check to the view model before state collection begins.
        viewModel.handleEvent(CheckDocumentData(this))

        // Collection restarts each time the activity reaches STARTED, and every emitted error is
        // routed to handleError.
        ActivityHelper.launchRepeatOnStarted(this@IdentificationScreen) { viewModel.state.collect { ShowIdentificationState(this@IdentificationScreen)(it) } }
        // A second collector runs alongside the state collector and has the same STARTED-bound
        // lifecycle.
        ActivityHelper.launchRepeatOnStarted(this@IdentificationScreen) { StateObserver(this@IdentificationScreen).observe() }

        // With permission already granted, the camera is set up at once. Otherwise the launcher
        // asks for it, and the result goes to IdentificationResultHandler.
        if (ContextCompat.checkSelfPermission(
                this@IdentificationScreen,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) setupCamera()
        else cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Frees the detector and stops sensor delivery before the activity is torn down, so neither
     * calls into a destroyed screen.
     */
    override fun onDestroy() {
        faceAnalyzer?.release()
        faceAnalyzer = null
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * Ends the screen with an error. It deletes the given file, builds a message, stores the
     * mapped exception in MyIdResultHolder, returns resultCode and finishes.
     */
    fun finishWithError(fileName: String, errorMessage: String?) {
        try {
            // A failure to delete the file is ignored, so the error result is still delivered.
            deleteFile(fileName)
        } catch (e: Throwable) {
        }
        // If the message is null or blank, buildInternalErrorMessage is asked with the original value. If
        // that also gives an empty text, a fixed per-locale text is used.
        var message = errorMessage ?: ""
        // For example, an errorMessage of "  " becomes buildInternalErrorMessage("  "), and a null
        // errorMessage becomes buildInternalErrorMessage(null).
        if (message.isBlank()) message = ErrorMessages.buildInternalErrorMessage(errorMessage)
        if (message.isEmpty()) {
            message = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 5550100 raqam orqali bog'laning."
                MyIdLocale.Karakalpak -> "Natuwrı soraw. 71 5550100 nomerine telefon etińiz."
                MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 71 5550100 занг занед."
                MyIdLocale.English -> "Invalid request. Call the number 71 5550100."
                MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 5550100."
            }
        }
        // The same resultCode is the internal error code and the activity result code. The result
        // Intent carries no extras, and the details go through MyIdResultHolder.
        MyIdResultHolder.exception = ResultMapper.toMyIdException(MyIdInternalException(message, resultCode, null))
        setResult(resultCode, Intent())
        finish()
    }

    /**
     * Hides the check mark once the overlay shows a prompt again.
     */
    override fun onPromptShown() {
        imgCheck.isGone = true
    }

    /**
     * Chooses how to present an error. Code 122 with time left shows a restriction screen, listed
     * retryable codes show an advice screen with a retry button, and every other case ends the
     * activity with the error.
     */
    fun handleError(error: MyIdInternalException) {
        // Back navigation is allowed again because no capture is running.
        canExit = true

        if (error.code == 122) {
            // A null ttl counts as 0, which takes the finish branch. For example, ttl 90000 shows
            // the restriction screen and starts a 90000 ms timer.
            val remainingMs = error.ttl ?: 0L
            if (remainingMs > 0) {
                val formatted = JsonTimeUtils.formatDuration(remainingMs)
                contentPreview.isGone = true
                contentLoading.isGone = true
                contentAdvice.apply {
                    adviceGuide.isGone = true
                    adviceSecond.isGone = true
                    buttonTryAgain.isGone = true
                    // In this state exit is the only action, and retry is hidden.
                    buttonExit.isVisible = true

                    adviceImage.setImageResource(R.drawable.myid_icon_access_limited)
                    adviceTitle.text = when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Xizmat vaqtincha cheklandi"
                        MyIdLocale.Karakalpak -> "Kiriw sheklengen"
                        MyIdLocale.Tajik -> "Дастрасӣ маҳдуд"
                        MyIdLocale.English -> "Access restricted"
                        MyIdLocale.Russian -> "Доступ ограничен"
                    }.uppercase()

                    adviceFirst.text = ErrorMessages.getUnavailableMessage()
                    adviceFirst.setStartDrawable(R.drawable.myid_icon_ban_first)
                    adviceFirst.isVisible = true

                    adviceThird.setStartDrawable(R.drawable.myid_icon_ban_second)
                    // Only the formatted duration inside the retry text is highlighted.
                    adviceThird.highlightSubstring(ErrorMessages.buildRetryMessage(formatted), formatted)
                    adviceThird.isVisible = true

                    // The view model counts down the remaining time.
                    viewModel.handleEvent(StartTimer(remainingMs))

                    callMessage.highlightSubstring(ErrorMessages.buildCustomerServiceMessage(supportPhone), supportPhone)
                    isVisible = true
                }
            } else {
                MyIdResultHolder.exception = ResultMapper.toMyIdException(error)
                setResult(resultCode, Intent())
                finish()
            }
            // Runs in both 122 branches, including after finish(), and return skips the general
            // handling below.
            viewModel.handleEvent(Loading.INSTANCE)
            return
        }

        // Retry is offered only when SdkConfig.externalId is empty. With a non-empty externalId,
        // every code finishes with the error.
        val showRetry = SdkConfig.externalId.isEmpty()

        // The advice branch needs showRetry and one of codes 3, 14, 20, 21, 22, 24, 26, 27 or 28.
        // Any other code, including one of these when showRetry is false, goes to the finish
        // branch.
        when {
            showRetry && (error.code == 3 || error.code == 14 || error.code == 20 ||
                    error.code == 21 || error.code == 22 || error.code == 24 ||
                    error.code == 26 || error.code == 28 || error.code == 27) -> {
                contentPreview.isGone = true
                contentLoading.isGone = true
                contentAdvice.apply {
                    buttonExit.isGone = true
                    buttonTryAgain.isVisible = true
                    adviceGuide.isVisible = true
                    adviceImage.setImageResource(R.drawable.myid_icon_error)

                    // Each case builds a MyIdLivenessAdviceModel with a title and up to three hint
                    // rows. Rows a case does not pass take the model's defaults.
                    when (error.code) {
                        // Codes 21 and 28 share the same texts.
                        21, 28 -> {
                            MyIdLivenessAdviceModel(
                                title = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Yuz aniq ko'rinmadi yoki to'liq tasvirga tushmagan"
                                    MyIdLocale.Karakalpak -> "Júz ramkaǵa tolıq tushmadi yamasa anıq ko'rinmadi"
                                    MyIdLocale.Tajik -> "Чеҳра пурра ба кадр дохил карда нашудааст ё ба таври равшан намоён нест"
                                    MyIdLocale.English -> "Face not fully shown"
                                    MyIdLocale.Russian -> "Лицо не полностью попало в кадр или не отчетливо видно"
                                },
                                msgAdviceFirst = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "To'g'ridan-to'g'ri kameraga qarang."
                                    MyIdLocale.Karakalpak -> "Kameraǵa tuwrı qarań."
                                    MyIdLocale.Tajik -> "Рост ба камера нигаред."
                                    MyIdLocale.English -> "Look straight into the camera."
                                    MyIdLocale.Russian -> "Смотрите прямо в камеру."
                                },
                                msgAdviceThird = ErrorMessages.getLightingHint(),
                                iconAdviceFirst = R.drawable.myid_icon_not_face,
                                iconAdviceThird = R.drawable.myid_icon_advice_third,
                            )
                        }

                        22 -> {
                            MyIdLivenessAdviceModel(
                                title = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Tasvirda bir nechta yuz aniqlandi"
                                    MyIdLocale.Karakalpak -> "Kadrǵa bir neshe júz tústi"
                                    MyIdLocale.Tajik -> "Зиёда аз як нафар ба чаҳорчӯба дохил карда шудаанд"
                                    MyIdLocale.English -> "Several faces in the image"
                                    MyIdLocale.Russian -> "В кадр попало более одного лица"
                                },
                                msgAdviceFirst = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Tasvirda faqat bitta yuz bo'lishi kerak"
                                    MyIdLocale.Karakalpak -> "Kadrda bir júz bolıwı kerek"
                                    MyIdLocale.Tajik -> "Дар чаҳорчӯба бояд як нафар чехра бошад"
                                    MyIdLocale.English -> "There must be only one person in the image"
                                    MyIdLocale.Russian -> "В кадре должно быть одно лицо"
                                },
                                iconAdviceFirst = R.drawable.myid_icon_multiple_faces,
                            )
                        }

                        24 -> {
                            MyIdLivenessAdviceModel(
                                title = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Ko'zoynaklar aniqlandi"
                                    MyIdLocale.Karakalpak -> "Kóz áynek tabıldı"
                                    MyIdLocale.Tajik -> "Айнак муайян карда шуд"
                                    MyIdLocale.English -> "Sunglasses detected"
                                    MyIdLocale.Russian -> "Обнаружены очки"
                                },
                                msgAdviceFirst = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Ko'zoynaklaringizni yechib oling"
                                    MyIdLocale.Karakalpak -> "Kózáynekti sheship alıń"
                                    MyIdLocale.Tajik -> "Айнаки худро кашед"
                                    MyIdLocale.English -> "Take off your glasses"
                                    MyIdLocale.Russian -> "Снимите очки"
                                },
                                iconAdviceFirst = R.drawable.myid_icon_sunglasses,
                            )
                        }

                        26 -> {
                            MyIdLivenessAdviceModel(
                                title = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Ko'zlar yopiq yoki aniqlanmadi"
                                    MyIdLocale.Karakalpak -> "Kózler jabıq yamasa anıqlanbadı"
                                    MyIdLocale.Tajik -> "Чашмҳо пӯшида ё ошкор нашудаанд"
                                    MyIdLocale.English -> "Eyes closed or not detected"
                                    MyIdLocale.Russian -> "Глаза закрыты или не обнаружены"
                                },
                                msgAdviceFirst = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Ko'zlaringizni oching."
                                    MyIdLocale.Karakalpak -> "Kózlerińizdi ashıń."
                                    MyIdLocale.Tajik -> "Чашмони худро кушоед."
                                    MyIdLocale.English -> "Open your eyes."
                                    MyIdLocale.Russian -> "Откройте глаза."
                                },
                                msgAdviceThird = ErrorMessages.getLightingHint(),
                                iconAdviceFirst = R.drawable.myid_icon_eyes_opened,
                                iconAdviceThird = R.drawable.myid_icon_advice_third,
                            )
                        }

                        27 -> {
                            MyIdLivenessAdviceModel(
                                title = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Bosh yon tomonga burilgan"
                                    MyIdLocale.Karakalpak -> "Bas qaptal tárepke búrılǵan"
                                    MyIdLocale.Tajik -> "Сар ба тарафи гардонд шуд"
                                    MyIdLocale.English -> "Head rotation detected"
                                    MyIdLocale.Russian -> "Голова повернута в сторону"
                                },
                                msgAdviceFirst = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "To'g'ridan-to'g'ri kameraga qarang."
                                    MyIdLocale.Karakalpak -> "Kameraǵa tuwrı qarań."
                                    MyIdLocale.Tajik -> "Рост ба камера нигаред."
                                    MyIdLocale.English -> "Look straight into the camera."
                                    MyIdLocale.Russian -> "Смотрите прямо в камеру."
                                },
                                iconAdviceFirst = R.drawable.myid_icon_not_face
                            )
                        }

                        else -> {
                            // Covers codes 3, 14 and 20. Only code 20 gets its own title, and all
                            // three share the three general hints.
                            MyIdLivenessAdviceModel(
                                title = if (error.code == 20) {
                                    when (SdkConfig.locale) {
                                        MyIdLocale.Uzbek -> "Sur'atning sifati past yoki sur'at xira"
                                        MyIdLocale.Karakalpak -> "Súwrettiń sapası tómen yamasa súwret gúńgirt"
                                        MyIdLocale.Tajik -> "Акси бад ёки норавшан"
                                        MyIdLocale.English -> "Bad or blurry image"
                                        MyIdLocale.Russian -> "Размытая фотография"
                                    }
                                } else {
                                    when (SdkConfig.locale) {
                                        MyIdLocale.Uzbek -> "Hayotiylik tasdiqlanmadi"
                                        MyIdLocale.Karakalpak -> "Tirilikti tastıyıqlap bolmadı"
                                        MyIdLocale.Tajik -> "Ҳаётиашро тасдиҷ карда нашуд"
                                        MyIdLocale.English -> "Failed to confirm liveness"
                                        MyIdLocale.Russian -> "Не удалось подтвердить жизненность"
                                    }
                                },
                                msgAdviceFirst = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Qurilmangizning old kamerasi tiniqligiga ishonch hosil qiling (old kamerani artib qo'ying)."
                                    MyIdLocale.Karakalpak -> "Aldı kameranı qurǵaq hám taza salfetka menen tazalań."
                                    MyIdLocale.Tajik -> "Камераи пеширо бо матои хушк ва тоза пок кунед."
                                    MyIdLocale.English -> "Wipe the front camera of your device."
                                    MyIdLocale.Russian -> "Протрите фронтальную камеру Вашего девайса."
                                },
                                msgAdviceSecond = when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Smartfoningizni yuzingiz balandligida saqlang."
                                    MyIdLocale.Karakalpak -> "Qurılmanı júzińiz benen bir tegis uslań."
                                    MyIdLocale.Tajik -> "Дастгоҳро дар сатҳи рӯй нигоҳ доред."
                                    MyIdLocale.English -> "Hold your device at face level."
                                    MyIdLocale.Russian -> "Держите Ваш девайс на уровне лица."
                                },
                                msgAdviceThird = ErrorMessages.getLightingHint(),
                                iconAdviceFirst = R.drawable.myid_icon_advice_first,
                                iconAdviceSecond = R.drawable.myid_icon_advice_second,
                                iconAdviceThird = R.drawable.myid_icon_advice_third,
                            )
                        }
                    }.let { advice ->
                        adviceTitle.text = advice.title
                        // Each hint row takes its text and icon from the model and is hidden when
                        // its text is empty. For example, code 22 passes only a first hint, so the
                        // second and third rows can be hidden by the model's defaults.
                        adviceFirst.text = advice.msgAdviceFirst
                        adviceFirst.setStartDrawable(advice.iconAdviceFirst)
                        adviceFirst.setVisibleOrGone(advice.msgAdviceFirst.isNotEmpty())
                        adviceSecond.text = advice.msgAdviceSecond
                        adviceSecond.setStartDrawable(advice.iconAdviceSecond)
                        adviceSecond.setVisibleOrGone(advice.msgAdviceSecond.isNotEmpty())
                        adviceThird.text = advice.msgAdviceThird
                        adviceThird.setStartDrawable(advice.iconAdviceThird)
                        adviceThird.setVisibleOrGone(advice.msgAdviceThird.isNotEmpty())
                        val customerServicePrefix = when (SdkConfig.locale) {
                            MyIdLocale.Uzbek -> "Mijozlarga xizmat ko'rsatish - "
                            MyIdLocale.Karakalpak -> "Texnikalıq qollap-quwatlaw xızmeti - "
                            MyIdLocale.Tajik -> "Хизматрасонии дастгирии техникӣ-  "
                            MyIdLocale.English -> "Customer Service - "
                            MyIdLocale.Russian -> "Служба поддержки пользователей - "
                        }
                        // Only the phone part of the customer-service line is highlighted.
                        callMessage.highlightSubstring(
                            customerServicePrefix + supportPhone, supportPhone
                        )
                        isVisible = true
                    }
                }
            }

            else -> {
                // Hands the error to the caller through MyIdResultHolder and closes the screen.
                MyIdResultHolder.exception = ResultMapper.toMyIdException(error)
                setResult(resultCode, Intent())
                finish()
            }
        }
    }

    /**
     * Messages that arrive after a photo was requested are dropped so the last guidance text stays
     * on screen.
     */
    override fun onMessage(message: String) {
        if (captureTaken) return
        tvMessage.text = message
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    /**
     * Decides when to auto-capture. The first reading after a reset only becomes the baseline, and
     * after that every fifth reading is checked.
     */
    override fun onSensorChanged(event: SensorEvent) {
        // Runs on the main thread, as restartCapture and the view state it reads do.
        lifecycleScope.launch {
            val threshold = 1.0f
            // Copies the values because the event object may be reused for later readings.
            val values = event.values.clone()

            // For example, right after restartCapture the first reading is stored here and not
            // counted. The fifth reading after it is the first one checked.
            if (lastSensorValues == null) {
                lastSensorValues = values
                return@launch
            }

            // The device counts as steady when no axis moved more than the threshold.
            val isStable = values.zip(lastSensorValues!!) { a, b -> abs(a - b) }
                .all { it < threshold }

            // Stores the baseline on every reading, so stability compares only the two latest
            // readings and not a window of five.
            lastSensorValues = values
            sensorEventCount++
            if (sensorEventCount < 5) return@launch
            sensorEventCount = 0

            // Both conditions must hold on a checked event. onCountdownFinished runs on the main thread
            // because it touches views and starts the capture on the main executor.
            if (graphicView.isInFrame() && isStable) {
                withContext(Dispatchers.Main) {
                    onCountdownFinished()
                }
            }
        }
    }

    /**
     * Treats the face as framed when its bounding-box centre is within 120 dp vertically of the
     * overlay's centre. The horizontal position is not checked.
     */
    private fun FaceGraphicView.isInFrame(): Boolean {
        // 240 dp halved and converted to pixels. For example, at density 3.0 the tolerance is 360
        // px.
        val tolerance = 240 * resources.displayMetrics.density / 2f
        // No face bounds means not framed.
        val faceCenterY = faceBounds?.centerY()?.toFloat() ?: return false
        // For example, a height of 1200 puts the centre at 600, and a face centre at 900 differs
        // by 300, which is under 360 px, so the face counts as framed.
        return abs(height / 2f - faceCenterY) < tolerance
    }
}
