/*
 * Keeps the SDK's settings in one process-wide mutable object. Its fields start from defaults, and
 * applyConfig overwrites all of them together, then clears the stored outcome of the previous run
 * and records a new start time. The helper functions read these fields at call time and map the
 * SDK's own enum choices to Android and CameraX values: a preview size chosen by resolution and
 * current orientation, a camera selector, a bitmap compress format and an activity orientation
 * constant. Code that reads the fields before applyConfig runs sees the defaults, or values left
 * over from an earlier session.
 */
package uz.myid.android.sdk

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.Size
import androidx.camera.core.CameraSelector
import uz.myid.android.sdk.capture.MyIdConfig
import uz.myid.android.sdk.capture.model.MyIdCameraResolution
import uz.myid.android.sdk.capture.model.MyIdCameraSelector
import uz.myid.android.sdk.capture.model.MyIdCameraShape
import uz.myid.android.sdk.capture.model.MyIdEntryType
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.capture.model.MyIdImageFormat
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.capture.model.MyIdOrganizationDetails
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.capture.model.MyIdScreenOrientation

/**
 * SDK ichki konfiguratsiya ob'ekti.
 */
object SdkConfig {

    // ── Client ────────────────────────────────────────────────────────────
    var clientId: String = ""
    var clientHash: String = ""
    var clientHashId: String = ""

    // ── User ──────────────────────────────────────────────────────────────
    var passportData: String = ""
    var dateOfBirth: String = ""
    var sdkHash: String = ""
    var externalId: String = ""

    // ── Params ────────────────────────────────────────────────────────────
    var threshold: Float = 0.55f
    /**
     * Until applyConfig runs, distance equals the default oval scale.
     */
    var distance: Float = DefaultSettings.ovalScale
    var minAge: Int = 16

    // ── UI params ─────────────────────────────────────────────────────────
    var cameraShape: MyIdCameraShape = DefaultSettings.cameraShape
    var cameraSelector: MyIdCameraSelector = DefaultSettings.cameraSelector
    var cameraResolution: MyIdCameraResolution = DefaultSettings.cameraResolution
    var withSoundGuides: Boolean = true
    @JvmField var locale: MyIdLocale = DefaultSettings.locale
    var imageFormat: MyIdImageFormat = DefaultSettings.imageFormat
    var entryType: MyIdEntryType = DefaultSettings.entryType
    var residency: MyIdResidency = DefaultSettings.residency
    var environment: MyIdEnvironment = DefaultSettings.environment
    var organizationDetails: MyIdOrganizationDetails = DefaultSettings.organizationDetails
    var screenOrientation: MyIdScreenOrientation = DefaultSettings.screenOrientation

    /**
     * Preview o'lchamini qaytaradi — kamera rejimiga qarab.
     */
    fun getPreviewSize(context: Context): Size {
        // Orientation is read from the given context on every call, so the result follows
        // rotation. Any orientation other than portrait, including undefined, gets the landscape
        // size. For example, High on a landscape device returns PreviewSizes.highLandscape.
        return when (cameraResolution) {
            MyIdCameraResolution.Low -> {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    PreviewSizes.lowPortrait
                else
                    PreviewSizes.lowLandscape
            }
            MyIdCameraResolution.High -> {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    PreviewSizes.highPortrait
                else
                    PreviewSizes.highLandscape
            }
        }
    }

    /**
     * CameraX CameraSelector qaytaradi.
     */
    fun toCameraSelector(): CameraSelector {
        // Maps the SDK's selector to CameraX's default back or front camera selector.
        return when (cameraSelector) {
            MyIdCameraSelector.Back -> CameraSelector.DEFAULT_BACK_CAMERA
            MyIdCameraSelector.Front -> CameraSelector.DEFAULT_FRONT_CAMERA
        }
    }

    /**
     * MyIdConfig: dan SdkConfig ni to'ldirish.
     */
    fun applyConfig(config: MyIdConfig) {
        // Every field is replaced from config, so values assigned directly on SdkConfig before
        // this call are lost.
        clientId           = config.clientId
        clientHash         = config.clientHash
        clientHashId       = config.clientHashId
        passportData       = config.passportData
        dateOfBirth        = config.dateOfBirth
        sdkHash            = config.sdkHash
        minAge             = config.minAge
        externalId         = config.externalId
        threshold          = config.threshold
        distance           = config.distance
        cameraShape        = config.cameraShape
        cameraSelector     = config.cameraSelector
        cameraResolution   = config.cameraResolution
        withSoundGuides    = config.withSoundGuides
        locale             = config.locale
        imageFormat        = config.imageFormat
        entryType          = config.entryType
        residency          = config.residency
        environment        = config.environment
        organizationDetails = config.organizationDetails
        screenOrientation  = config.screenOrientation

        // Oldingi identifikatsiyalar natijasini tozalash
        MyIdResultHolder.result    = null
        // The exception, portrait and session id are reset as well, and elapsed goes back to zero,
        // so readers of MyIdResultHolder see nothing from an earlier run.
        MyIdResultHolder.exception = null
        MyIdResultHolder.facePortrait = null
        MyIdResultHolder.sessionId = ""
        MyIdResultHolder.elapsed   = 0L
        // startedAt becomes the wall-clock time of this call, in milliseconds since the epoch.
        MyIdResultHolder.startedAt = System.currentTimeMillis()
    }

    /**
     * Both when expressions below are exhaustive over their enums, so adding an enum value makes
     * these mappings fail to compile until a branch is added.
     */
    fun getCompressFormat(): Bitmap.CompressFormat = when (imageFormat) {
        MyIdImageFormat.PNG  -> Bitmap.CompressFormat.PNG
        MyIdImageFormat.JPEG -> Bitmap.CompressFormat.JPEG
    }

    fun getActivityOrientation(): Int = when (screenOrientation) {
        // The sensor variants let the screen rotate between the two portrait or the two landscape
        // directions. FULL_SENSOR allows all four orientations.
        MyIdScreenOrientation.Portrait  -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        MyIdScreenOrientation.Landscape -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        MyIdScreenOrientation.Full      -> android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    fun isSoundGuidesEnabled(): Boolean = withSoundGuides
}
