/*
 * Runs a camera-based face check screen. It shows a loading view while a token is prepared, runs a
 * face-mesh analyzer on the live preview, voices hints, tracks two progress steps and captures a
 * still photo. Helper methods switch between four content areas (preview, loading, guide, advice),
 * and the companion's handleResult maps each IdentificationState from the view model to one of
 * those areas, or to finishing with result code 100 or 103. The listener callbacks read shared
 * mutable flags (resultSent, canExit, faceDetected, capturedFrames and the sensor fields), and
 * resetState restores them together before each attempt. onCreate must run first: it installs the
 * layout the lazy view lookups need, and it calls setupCamera directly only when camera permission
 * is already held, otherwise it launches the permission request.
 */
package uz.myid.android.sdk.presentation.videoIdentification

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCapture
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.view.CameraController
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import uz.myid.android.sdk.ActivityHelper
import uz.myid.android.sdk.AdviceViewLookupLambda
import uz.myid.android.sdk.BackButtonLookup
import uz.myid.android.sdk.BackPressedCallback
import uz.myid.android.sdk.CheckDocumentData
import uz.myid.android.sdk.VideoCameraControllerFactory
import uz.myid.android.sdk.MyIdResultModel
import uz.myid.android.sdk.ContentGuideViewLookup
import uz.myid.android.sdk.ContentPreviewProvider
import uz.myid.android.sdk.VideoCameraSelectorProvider
import uz.myid.android.sdk.DelayTextViewProvider
import uz.myid.android.sdk.DetectImageViewProvider
import uz.myid.android.sdk.DetectProgressLookup
import uz.myid.android.sdk.DetectionStep
import uz.myid.android.sdk.ErrorMessages
import uz.myid.android.sdk.FaceFrameHandler
import uz.myid.android.sdk.FaceHint
import uz.myid.android.sdk.FacemeshGeneratorFactory
import uz.myid.android.sdk.GraphicViewProvider
import uz.myid.android.sdk.GuideAgainButtonProvider
import uz.myid.android.sdk.GuideTitleViewProvider
import uz.myid.android.sdk.IdentificationState
import uz.myid.android.sdk.IdentificationViewModel
import uz.myid.android.sdk.ImageCaptureCallback
import uz.myid.android.sdk.VideoIntegrityCheckerFactory
import uz.myid.android.sdk.JsonTimeUtils
import uz.myid.android.sdk.MyIdLivenessAdviceModel
import uz.myid.android.sdk.Loading
import uz.myid.android.sdk.LoadingViewLookup
import uz.myid.android.sdk.MessageViewProvider
import uz.myid.android.sdk.MovingProgressLookup
import uz.myid.android.sdk.MovingStepImageFinder
import uz.myid.android.sdk.MyIdInternalException
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.PhoneNumberProvider
import uz.myid.android.sdk.R
import uz.myid.android.sdk.ResultMapper
import uz.myid.android.sdk.ScreenFinisher
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.SensorValuesCollector
import uz.myid.android.sdk.SensorManagerLookup
import uz.myid.android.sdk.StartTimer
import uz.myid.android.sdk.GuideSubtitleViewLookup
import uz.myid.android.sdk.VideoGraphicListener
import uz.myid.android.sdk.VideoIdentificationCloseAction
import uz.myid.android.sdk.VideoIdentificationDismissAction
import uz.myid.android.sdk.SoundPlayerFactory
import uz.myid.android.sdk.VideoIdentificationRetryAction
import uz.myid.android.sdk.VideoIdentificationStateCollector
import uz.myid.android.sdk.VideoIdentificationDialAction
import uz.myid.android.sdk.VideoPreviewViewProvider
import uz.myid.android.sdk.VideoIdentificationPermissionResultHandler
import uz.myid.android.sdk.VideoScreenAction
import uz.myid.android.sdk.VideoPreviewRectMapperFactory
import uz.myid.android.sdk.VideoStateCollector
import uz.myid.android.sdk.highlightSubstring
import uz.myid.android.sdk.setInteractive
import uz.myid.android.sdk.setOnDebouncedClick
import uz.myid.android.sdk.setStartDrawable
import uz.myid.android.sdk.setVisibleOrGone
import uz.myid.android.sdk.toExtension
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.videosdk.FrameData
import uz.myid.android.videosdk.setFacemeshAnalysisAnalyzer

/**
 * Serves as the accelerometer listener and as the VideoGraphicListener that receives progress
 * updates, hints and photo requests. The companion functions take the screen as a parameter and
 * change its public state directly.
 */
class VideoIdentificationScreen : AppCompatActivity(), SensorEventListener, VideoGraphicListener {
    /**
     * Each view is looked up lazily on first access, so none of these may be read before
     * setContentView in onCreate has installed the layout.
     */
    val contentPreview by lazy(ContentPreviewProvider(this))
    internal val contentAdvice by lazy(AdviceViewLookupLambda(this))
    val contentGuide by lazy(ContentGuideViewLookup(this))
    val contentLoading by lazy(LoadingViewLookup(this))
    val btnBack by lazy(BackButtonLookup(this))
    val tvMessage by lazy(MessageViewProvider(this))

    val tvDelay by lazy(DelayTextViewProvider(this))
    val titleText by lazy(GuideTitleViewProvider(this))
    val subtitleText by lazy(GuideSubtitleViewLookup(this))
    internal val btnGuideAgain by lazy(GuideAgainButtonProvider(this))
    val previewView by lazy(VideoPreviewViewProvider(this))
    val graphicView by lazy(GraphicViewProvider(this))
    val stepDetectIcon by lazy(DetectImageViewProvider(this))
    val stepMovingIcon by lazy(MovingStepImageFinder(this))
    val progressStepDetect by lazy(DetectProgressLookup(this))
    val progressStepMoving by lazy(MovingProgressLookup(this))

    /**
     * Once-per-screen flags for playGuidance: each is set the first time its hint plays.
     * resetState does not clear them, so a retry does not voice the same hint again.
     */
    var faceInOvalPlayed = false
    var getCloserPlayed = false
    var moveAwayPlayed = false

    /**
     * VideoGraphicListener state. resetState sets faceDetected and resultSent back to false for
     * each attempt, and takePhoto(true) sets resultSent to true.
     */
    override var faceDetected = false
    override var resultSent = false
    /**
     * Guards the one-time token preparation in setupCamera, so a second call to setupCamera
     * neither shows the loading view again nor starts another prepareToken.
     */
    var started = false
    /**
     * Read by handleResult: a succeeded state without data finishes the screen only while this is
     * true. takePhoto(true) sets it to false; any error state and resetState set it back to true.
     */
    var canExit = true
    /**
     * These three are restored to 0, null and empty by resetState; showGuide also empties
     * capturedFrames.
     */
    var missedFrameCount = 0
    var lastFrame: Bitmap? = null
    override val capturedFrames: ArrayList<FrameData> = ArrayList()

    /**
     * Obtained through viewModels(), so the same instance survives configuration changes and
     * receives the events sent from onCreate, resetState and handleResult.
     */
    internal val viewModel: IdentificationViewModel by viewModels()

    /**
     * First read in setupCamera, which is when the controller is created and bound to this
     * activity's lifecycle.
     */
    val cameraController by lazy(VideoCameraControllerFactory(this))

    val cameraSelector by lazy(VideoCameraSelectorProvider)

    /**
     * Every use goes through a safe call, so a null manager silently skips registration and
     * unregistration.
     */
    val sensorManager by lazy(SensorManagerLookup(this))

    /**
     * Created as a field initializer, so the launcher exists before onCreate runs; the permission
     * result goes to VideoIdentificationPermissionResultHandler, not back to onCreate.
     */
    val permissionLauncher = ActivityHelper.registerPermissionRequest(this, VideoIdentificationPermissionResultHandler(this))

    /**
     * Cleared by resetState just before the listener is registered again, so each attempt starts
     * without a reading from the previous one.
     */
    var lastSensorValues: FloatArray? = null
    /**
     * Counts readings that differ from the first one. resetState restores this value for each
     * attempt.
     */
    var sensorEventChangedCount = 0

    val previewRectMapper by lazy(VideoPreviewRectMapperFactory(this))
    val facemeshGenerator by lazy(FacemeshGeneratorFactory)
    val integrityChecker by lazy(VideoIntegrityCheckerFactory)
    internal val soundPlayer by lazy(SoundPlayerFactory(this))
    /**
     * The same number is inserted and highlighted in both call messages of the advice view.
     */
    val phoneNumber by lazy(PhoneNumberProvider.instance)

    /**
     * Sets the layout first, then styles the system bars, raises brightness, hides the keyboard,
     * installs back handling, sends CheckDocumentData to the view model and starts two state
     * collectors. The camera part comes last because it depends on the permission check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_video_identification)

        // Both bars use the light style on white, so their icons are drawn dark; the insets
        // controller below sets the same light-appearance flags explicitly on the window.
        enableEdgeToEdge(
            SystemBarStyle.light(
                android.graphics.Color.WHITE,
                android.graphics.Color.WHITE
            ),
            navigationBarStyle = SystemBarStyle.light(
                android.graphics.Color.WHITE,
                android.graphics.Color.WHITE
            )
        )

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }

        ActivityHelper.maximizeBrightness(this)
        ActivityHelper.hideKeyboard(this)

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this))

        // onCreate sends this event on every creation, including recreation after a configuration
        // change, while the view model instance stays the same.
        viewModel.handleEvent(CheckDocumentData(this))
        ActivityHelper.launchRepeatOnStarted(this) { VideoStateCollector(this@VideoIdentificationScreen).collect() }
        ActivityHelper.launchRepeatOnStarted(this) { VideoIdentificationStateCollector(this@VideoIdentificationScreen).collect() }

        // With permission already granted, setupCamera runs synchronously here; otherwise the
        // launcher asks for CAMERA and the result handler decides what happens next.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCamera()
        } else {
            permissionLauncher.launch(android.Manifest.permission.CAMERA)
        }
    }

    /**
     * Empties capturedFrames before showing the guide, so frames from a failed attempt do not
     * carry over into the next one. Only contentGuide is left visible.
     */
    fun showGuide() {
        capturedFrames.clear()
        contentPreview.visibility = View.GONE
        contentLoading.visibility = View.GONE
        contentAdvice.visibility = View.GONE
        contentGuide.visibility = View.VISIBLE
    }

    /**
     * Configures the controller (lifecycle binding, selector, one target size for all use cases,
     * maximum-quality stills, lowest video quality, three enabled use cases) and attaches the
     * face-mesh analyzer. It then wires click handlers and localized guide texts, starts token
     * preparation the first time it runs, and requests the oval hint.
     */
    fun setupCamera() {
        cameraController.bindToLifecycle(this)
        cameraController.cameraSelector = cameraSelector
        // SdkConfig.getPreviewSize is read for preview, analysis and capture alike, so all three
        // are requested at the same target size; changing one without the others would give
        // analysis frames and photos a different size than the preview.
        cameraController.setPreviewTargetSize(CameraController.OutputSize(SdkConfig.getPreviewSize(this)))
        cameraController.setImageAnalysisTargetSize(CameraController.OutputSize(SdkConfig.getPreviewSize(this)))
        cameraController.setImageCaptureTargetSize(CameraController.OutputSize(SdkConfig.getPreviewSize(this)))

        cameraController.isPinchToZoomEnabled = false
        cameraController.setImageCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
        cameraController.setVideoCaptureQualitySelector(QualitySelector.from(Quality.LOWEST))
        // Video capture is enabled next to image capture and analysis; the lowest-quality selector
        // set just above applies only to it.
        cameraController.setEnabledUseCases(
            CameraController.IMAGE_CAPTURE or CameraController.IMAGE_ANALYSIS or CameraController.VIDEO_CAPTURE
        )

        // Any analyzer already on the controller is removed before the face-mesh one is attached
        // with this screen, the generator and a new FaceFrameHandler.
        cameraController.clearImageAnalysisAnalyzer()
        cameraController.setFacemeshAnalysisAnalyzer(this, facemeshGenerator, FaceFrameHandler(this))
        // The preview view only shows camera output once it has this controller, which is already
        // configured at this point.
        previewView.controller = cameraController

        btnBack.setOnDebouncedClick(ScreenFinisher(this))

        // Makes this screen the graphic view's listener; resetState attaches it again for each
        // attempt.
        graphicView.setListener(this)


        progressStepDetect.setMax(60)
        // Each when here covers all five MyIdLocale values without an else, so adding a locale
        // stops these expressions from compiling until it is handled.
        titleText.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Yuzni aniqlashda xatolik yuz berdi"
            MyIdLocale.Karakalpak -> "Júzdi tanıw sátsiz boldı"
            MyIdLocale.Tajik -> "Муваффақият муайян кардани чеҳра"
            MyIdLocale.English -> "Failed to identify the face"
            MyIdLocale.Russian -> "Не получилось распознать лицо"
        }

        subtitleText.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Identifikatsiyani yana bir bor amalga oshirishga harakat qiling.\nYuzingiz ramka ichida to‘liq joylashganiga ishonch hosil qiling."
            MyIdLocale.Karakalpak -> "Identifikaciyalanıwdı jáne bir ret qabıllawǵa tırısıń.\nJúzińizdiń kadr ishinde ekenligine kóz jetkizin."
            MyIdLocale.Tajik -> "Кӯшиш кунед, ки бори дигар шиносоӣ кунед.\nБоварӣ ҳосил кунед, ки чеҳраи шумо дар дохили чаҳорчӯба аст."
            MyIdLocale.English -> "Try to do identification once again.\nMake sure your face is inside the frame."
            MyIdLocale.Russian -> "Попробуйте повторить идентификацию.\nУбедитесь, что лицо находится в рамке."
        }

        btnGuideAgain.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Qayta urinib ko'ring"
            MyIdLocale.Karakalpak -> "Qayta"
            MyIdLocale.Tajik -> "Боз"
            MyIdLocale.English -> "Try again"
            MyIdLocale.Russian -> "Попробовать еще раз"
        }

        btnGuideAgain.setInteractive(true)

        // The guide's retry button runs VideoScreenAction, while the advice view's call row, retry
        // and exit buttons each get their own action, all through the debounced click helper.
        btnGuideAgain.setOnDebouncedClick(VideoScreenAction(this))
        contentAdvice.callLayout.setOnDebouncedClick(VideoIdentificationDialAction(this))
        contentAdvice.buttonTryAgain.setOnDebouncedClick(VideoIdentificationRetryAction(this))
        contentAdvice.buttonExit.setOnDebouncedClick(VideoIdentificationCloseAction(this))

        // Only the first call shows the loading view and starts prepareToken, passing
        // VideoIdentificationDismissAction as the callback object.
        if (!started) {
            started = true
            showLoading()
            integrityChecker.prepareToken(application, VideoIdentificationDismissAction(this))
        }
        // This request runs on every setupCamera call, but playGuidance voices the oval hint at
        // most once per screen and only when sound guides are on.
        playGuidance(FaceHint.FrameYourFaceInOval)
    }

    /**
     * Like showGuide, it leaves exactly one of the four content areas visible, here
     * contentLoading.
     */
    fun showLoading() {
        contentPreview.visibility = View.GONE
        contentAdvice.visibility = View.GONE
        contentGuide.visibility = View.GONE
        contentLoading.visibility = View.VISIBLE
    }

    /**
     * Releases resources before super.onDestroy. The face-mesh generator is closed, and the media
     * player is released and set to null with any Throwable ignored. The accelerometer listener is
     * then removed.
     */
    override fun onDestroy() {
        facemeshGenerator.close()
        try {
            soundPlayer.mediaPlayer?.release()
            soundPlayer.mediaPlayer = null
        } catch (e: Throwable) {
        }
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }


    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /**
     * Each reading goes to SensorValuesCollector in a new coroutine on the IO dispatcher within
     * the lifecycle scope, so the callback returns at once and pending work is cancelled with the
     * activity.
     */
    override fun onSensorChanged(event: SensorEvent) {
        lifecycleScope.launch(Dispatchers.IO) { SensorValuesCollector(event, this@VideoIdentificationScreen).collect() }
    }

    /**
     * progress is a fraction: 0.426 becomes 43 after multiplying by 100 and rounding. In Detect,
     * the detect bar animates to that value and the moving bar drops to 0. In Moving, the detect
     * bar is set to 100 without animation and the moving bar animates; the moving icon shows
     * finished only when faceFound is true. Any other step changes nothing.
     */
    override fun updateStepProgress(progress: Float, step: DetectionStep, faceFound: Boolean) {
        val percentage = (progress * 100).roundToInt()
        when (step) {
            DetectionStep.Detect -> {
                stepDetectIcon.setImageResource(R.drawable.myid_icon_step_detect_focused)
                stepMovingIcon.setImageResource(R.drawable.myid_icon_step_moving_unfocused)
                progressStepDetect.setProgress(percentage, true)
                progressStepMoving.setProgress(0, false)
            }

            DetectionStep.Moving -> {
                stepDetectIcon.setImageResource(R.drawable.myid_icon_step_finished)
                stepMovingIcon.setImageResource(if (faceFound) R.drawable.myid_icon_step_finished else R.drawable.myid_icon_step_moving_focused)
                progressStepDetect.setProgress(100, false)
                progressStepMoving.setProgress(percentage, true)
            }

            else -> {
            }
        }
    }

    /**
     * Nothing is played and no flag is set while sound guides are disabled.
     */
    override fun playGuidance(message: FaceHint) {
        if (!SdkConfig.withSoundGuides) return
        val locale = SdkConfig.locale

        // Each hint is voiced only once per screen
        val resId: Int = when (message) {
            // An already played hint returns before reaching the player. The flag is set before
            // playback, so a failed play is not retried. Each branch picks the raw sound for the
            // current locale; hints other than these three are ignored.
            FaceHint.FrameYourFaceInOval -> {
                if (faceInOvalPlayed) return
                faceInOvalPlayed = true
                when (locale) {
                    MyIdLocale.Uzbek     -> R.raw.myid_face_in_oval_uz
                    MyIdLocale.Karakalpak -> R.raw.myid_face_in_oval_kk
                    MyIdLocale.Tajik     -> R.raw.myid_face_in_oval_tj
                    MyIdLocale.English   -> R.raw.myid_face_in_oval_en
                    MyIdLocale.Russian   -> R.raw.myid_face_in_oval_ru
                }
            }
            FaceHint.GetCloser -> {
                if (getCloserPlayed) return
                getCloserPlayed = true
                when (locale) {
                    MyIdLocale.Uzbek     -> R.raw.myid_get_closer_uz
                    MyIdLocale.Karakalpak -> R.raw.myid_get_closer_kk
                    MyIdLocale.Tajik     -> R.raw.myid_get_closer_tj
                    MyIdLocale.English   -> R.raw.myid_get_closer_en
                    MyIdLocale.Russian   -> R.raw.myid_get_closer_ru
                }
            }
            FaceHint.MoveAway -> {
                if (moveAwayPlayed) return
                moveAwayPlayed = true
                when (locale) {
                    MyIdLocale.Uzbek     -> R.raw.myid_move_away_uz
                    MyIdLocale.Karakalpak -> R.raw.myid_move_away_kk
                    MyIdLocale.Tajik     -> R.raw.myid_move_away_tj
                    MyIdLocale.English   -> R.raw.myid_move_away_en
                    MyIdLocale.Russian   -> R.raw.myid_move_away_ru
                }
            }
            else -> return
        }

        // Reached only with one of the three resource IDs chosen above.
        soundPlayer.play(resId)
    }

    /**
     * With skipSendResult true, the accelerometer listener is removed, and the screen is marked as
     * sent and not exitable before capturing. As a result, a later succeeded state without data
     * leaves it open. The capture callback runs on the main executor and receives the flag, the
     * screen and the file name.
     */
    override fun takePhoto(skipSendResult: Boolean) {
        if (skipSendResult) {
            sensorManager?.unregisterListener(this)
            canExit = false
            resultSent = true
        }
        // The name combines the current time in milliseconds with the extension of the configured
        // compress format. finishWithError takes such a name and deletes that file.
        val imageFileName =
            "IMG_${System.currentTimeMillis()}.${SdkConfig.getCompressFormat().toExtension()}"
        cameraController.takePicture(
            ContextCompat.getMainExecutor(this),
            ImageCaptureCallback(skipSendResult, this, imageFileName)
        )
    }

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Prepares a new attempt. It clears the detection flags, frames and sensor data, sends
         * Loading to the view model, re-attaches the graphic listener, and shows only the preview.
         * It then registers for accelerometer readings at normal delay if the device has that
         * sensor. The sound flags and started are left unchanged.
         */
        @JvmStatic
        fun resetState(screen: VideoIdentificationScreen) {
            screen.faceDetected = false
            screen.resultSent = false
            screen.canExit = true
            screen.missedFrameCount = 0
            screen.lastFrame = null
            screen.capturedFrames.clear()
            screen.viewModel.handleEvent(Loading.INSTANCE)
            screen.graphicView.setListener(screen)
            screen.contentLoading.visibility = View.GONE
            screen.contentAdvice.visibility = View.GONE
            screen.contentGuide.visibility = View.GONE
            screen.contentPreview.visibility = View.VISIBLE
            screen.lastSensorValues = null
            screen.sensorEventChangedCount = 0
            // Registration comes last, after lastSensorValues and sensorEventChangedCount are
            // reset, so the first reading of the attempt starts from a fresh state. If
            // getDefaultSensor returns null, no listener is registered.
            screen.sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { sensor ->
                screen.sensorManager?.registerListener(screen, sensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }

        /**
         * Maps one view-model state onto the screen. The loading message is set on every call,
         * before any branch. A loading state shows the loading view; an error either shows advice
         * or finishes with 103; a success with data stores the result and finishes with 100.
         */
        @JvmStatic
        internal fun handleResult(screen: VideoIdentificationScreen, state: IdentificationState) {
            screen.contentLoading.setMessage(state.loadingMessage)
            if (state.loading) {
                screen.showLoading()
            } else {
                val exception = state.exception
                // Any error makes the screen exitable again, even after takePhoto(true) cleared
                // the flag.
                if (exception != null) {
                    screen.canExit = true
                    // 122: access is temporarily restricted for the remaining ttl
                    if (exception.code == 122) {
                        // A missing ttl counts as 0, so code 122 with a null or zero ttl skips the
                        // countdown and finishes with 103. With ttl 90000, the advice view shows
                        // the formatted duration and StartTimer(90000) is sent.
                        val ttl = exception.ttl ?: 0L
                        if (ttl > 0L) {
                            val timeText = JsonTimeUtils.formatDuration(ttl)

                            // Only the exit button stays visible: retry, the guide link and the
                            // second advice line are hidden, because access stays blocked until
                            // the ttl runs out.
                            screen.contentPreview.visibility = View.GONE
                            screen.contentLoading.visibility = View.GONE
                            screen.contentGuide.visibility = View.GONE
                            screen.contentAdvice.run {
                                adviceGuide.visibility = View.GONE
                                adviceSecond.visibility = View.GONE
                                buttonTryAgain.visibility = View.GONE
                                buttonExit.visibility = View.VISIBLE
                                adviceImage.setImageResource(R.drawable.myid_icon_access_limited)
                                adviceTitle.setText(
                                    when (SdkConfig.locale) {
                                        MyIdLocale.Uzbek -> "Xizmat vaqtincha cheklandi"
                                        MyIdLocale.Karakalpak -> "Kiriw sheklengen"
                                        MyIdLocale.Tajik -> "Дастрасӣ маҳдуд"
                                        MyIdLocale.English -> "Access restricted"
                                        MyIdLocale.Russian -> "Доступ ограничен"
                                    }.uppercase()
                                )

                                adviceFirst.setText(ErrorMessages.getUnavailableMessage())
                                adviceFirst.setStartDrawable(R.drawable.myid_icon_ban_first)
                                adviceFirst.visibility = View.VISIBLE

                                adviceThird.setStartDrawable(R.drawable.myid_icon_ban_second)
                                // The retry line highlights the formatted time embedded in it, and
                                // the call line highlights the phone number inside the customer
                                // service message.
                                adviceThird.highlightSubstring(
                                    ErrorMessages.buildRetryMessage(timeText),
                                    timeText
                                )
                                adviceThird.visibility = View.VISIBLE
                                screen.viewModel.handleEvent(StartTimer(ttl))

                                callMessage.highlightSubstring(
                                    ErrorMessages.buildCustomerServiceMessage(screen.phoneNumber),
                                    screen.phoneNumber
                                )
                                visibility = View.VISIBLE
                            }
                        } else {
                            MyIdResultHolder.exception = ResultMapper.toMyIdException(exception)
                            screen.setResult(103, Intent())
                            screen.finish()
                        }
                        // Sent after either branch for code 122, including right after finish was
                        // requested.
                        screen.viewModel.handleEvent(Loading.INSTANCE)
                    } else {
                        // With a non-empty externalId, every error skips the advice view and
                        // finishes with 103. Without one, only the listed codes get advice with a
                        // retry button, and all other codes finish as well.
                        if (SdkConfig.externalId.isEmpty()) {
                            val code = exception.code
                            // Codes for which the user gets advice and may try again
                            if (code == 3 || code == 14 || code == 20 || code == 21 || code == 22 ||
                                code == 24 || code == 26 || code == 28 || code == 27
                            ) {
                                // Advice layout for retryable errors: exit is hidden, retry and
                                // the guide link are shown, and the error icon is set; the texts
                                // come from the model chosen below.
                                screen.contentPreview.visibility = View.GONE
                                screen.contentLoading.visibility = View.GONE
                                screen.contentGuide.visibility = View.GONE
                                screen.contentAdvice.run {
                                    buttonExit.visibility = View.GONE
                                    buttonTryAgain.visibility = View.VISIBLE
                                    adviceGuide.visibility = View.VISIBLE
                                    adviceImage.setImageResource(R.drawable.myid_icon_error)

                                    // Codes 21 and 28 share one model, and codes 3, 14 and 20 fall
                                    // into else. For example, 20 gets the blurry-image title,
                                    // while 3 or 14 get the liveness title, each with three advice
                                    // lines.
                                    val advice = when (code) {
                                        21, 28 -> MyIdLivenessAdviceModel(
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
                                            iconAdviceThird = R.drawable.myid_icon_advice_third
                                        )

                                        22 -> MyIdLivenessAdviceModel(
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
                                            iconAdviceFirst = R.drawable.myid_icon_multiple_faces
                                        )

                                        24 -> MyIdLivenessAdviceModel(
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
                                            iconAdviceFirst = R.drawable.myid_icon_sunglasses
                                        )

                                        26 -> MyIdLivenessAdviceModel(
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
                                            iconAdviceThird = R.drawable.myid_icon_advice_third
                                        )

                                        27 -> MyIdLivenessAdviceModel(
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

                                        else -> MyIdLivenessAdviceModel(
                                            title = if (code == 20) when (SdkConfig.locale) {
                                                MyIdLocale.Uzbek -> "Sur'atning sifati past yoki sur'at xira"
                                                MyIdLocale.Karakalpak -> "Súwrettiń sapası tómen yamasa súwret gúńgirt"
                                                MyIdLocale.Tajik -> "Акси бад ёки норавшан"
                                                MyIdLocale.English -> "Bad or blurry image"
                                                MyIdLocale.Russian -> "Размытая фотография"
                                            } else when (SdkConfig.locale) {
                                                MyIdLocale.Uzbek -> "Hayotiylik tasdiqlanmadi"
                                                MyIdLocale.Karakalpak -> "Tirilikti tastıyıqlap bolmadı"
                                                MyIdLocale.Tajik -> "Ҳаётиашро тасдиҷ карда нашуд"
                                                MyIdLocale.English -> "Failed to confirm liveness"
                                                MyIdLocale.Russian -> "Не удалось подтвердить жизненность"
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
                                            iconAdviceThird = R.drawable.myid_icon_advice_third
                                        )
                                    }

                                    // Each line below is shown only when its text is not empty. A
                                    // model that leaves a line unset therefore hides it, provided
                                    // its default is empty; for codes 22, 24 and 27 only the first
                                    // line is filled here.
                                    adviceTitle.setText(advice.title)

                                    adviceFirst.setText(advice.msgAdviceFirst)
                                    adviceFirst.setStartDrawable(advice.iconAdviceFirst)
                                    adviceFirst.setVisibleOrGone(advice.msgAdviceFirst.isNotEmpty())

                                    adviceSecond.setText(advice.msgAdviceSecond)
                                    adviceSecond.setStartDrawable(advice.iconAdviceSecond)
                                    adviceSecond.setVisibleOrGone(advice.msgAdviceSecond.isNotEmpty())

                                    adviceThird.setText(advice.msgAdviceThird)
                                    adviceThird.setStartDrawable(advice.iconAdviceThird)
                                    adviceThird.setVisibleOrGone(advice.msgAdviceThird.isNotEmpty())

                                    // Unlike the 122 branch, this prefix is chosen inline per
                                    // locale and joined with the phone number, which is then
                                    // highlighted.
                                    callMessage.highlightSubstring(
                                        "${when (SdkConfig.locale) {
                                            MyIdLocale.Uzbek -> "Mijozlarga xizmat ko'rsatish - "
                                            MyIdLocale.Karakalpak -> "Texnikalıq qollap-quwatlaw xızmeti - "
                                            MyIdLocale.Tajik -> "Хизматрасонии дастгирии техникӣ-  "
                                            MyIdLocale.English -> "Customer Service - "
                                            MyIdLocale.Russian -> "Служба поддержки пользователей - "
                                        }}${screen.phoneNumber}",
                                        screen.phoneNumber
                                    )
                                    visibility = View.VISIBLE
                                }
                                // The return skips the finish below, keeping the screen open on
                                // the advice view until the user picks retry, call or exit.
                                return
                            }
                        }
                        // Reached for non-122 errors when externalId is set or the code is not in
                        // the advice list. The mapped exception is stored for the caller before
                        // the screen finishes.
                        MyIdResultHolder.exception = ResultMapper.toMyIdException(exception)
                        screen.setResult(103, Intent())
                        screen.finish()
                    }
                } else if (state.succeeded) {
                    // A successful state with data is read as MyIdResultModel and closes with
                    // 100. Without data, the screen only closes while canExit holds.
                    // takePhoto(skipSendResult = true) clears that flag, so such a capture keeps
                    // the screen open.
                    state.response?.data?.let { data ->
                        val comparisonData = data as MyIdResultModel
                        // Only the code and comparison fields go into the holder; data of any
                        // other type makes the cast above throw ClassCastException.
                        MyIdResultHolder.result = MyIdResult(comparisonData.code, comparisonData.comparison)
                        // Loading is sent before setResult and finish, in the same order as in the
                        // 122 branch.
                        screen.viewModel.handleEvent(Loading.INSTANCE)
                        screen.setResult(100, Intent())
                        screen.finish()
                    } ?: run {
                        // Without data, the screen closes only while canExit holds.
                        if (screen.canExit) screen.finish()
                    }
                }
            }
        }

        /**
         * First deletes the app-private file with the given name, ignoring any error, then chooses
         * a message and finishes with 103. The message is wrapped in MyIdInternalException with
         * code 103 and stored in MyIdResultHolder for the caller.
         */
        @JvmStatic
        fun finishWithError(screen: VideoIdentificationScreen, imageFileName: String, msg: String?) {
            try {
                screen.deleteFile(imageFileName)
            } catch (e: Throwable) {
            }
            // A null, empty or blank msg is replaced by buildInternalErrorMessage(msg); any other
            // msg is used unchanged.
            var message = msg.takeIf { !it.isNullOrBlank() } ?: ErrorMessages.buildInternalErrorMessage(msg)

            // The localized invalid-request text is used only when the chosen message is still
            // empty.
            val finalMsg = message.ifEmpty {
                when (SdkConfig.locale) {
                    MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 5550123 raqam orqali bog'laning."
                    MyIdLocale.Karakalpak -> "Natuwrı soraw. 71 5550123 nomerine telefon etińiz."
                    MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 71 5550123 занг занед."
                    MyIdLocale.English -> "Invalid request. Call the number 71 5550123."
                    MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 5550123."
                }
            }
            MyIdResultHolder.exception = ResultMapper.toMyIdException(MyIdInternalException(finalMsg, 103, null))
            screen.setResult(103, Intent())
            screen.finish()
        }

    }
}
