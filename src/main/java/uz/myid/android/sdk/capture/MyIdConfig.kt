/*
 * Holds one fixed set of capture settings and builds it through a mutable Builder, which is the
 * only way to construct it. The Builder starts from DefaultSettings values and
 * SdkConfig.withSoundGuides. Each with* method overwrites one or two fields and returns the same
 * Builder for chaining, and build copies whatever is set at that moment. Threshold and distance
 * are checked in their property setters, so direct assignment and the with* methods both pass
 * through the checks. Deprecated overloads translate older enum types into the current ones.
 */
package uz.myid.android.sdk.capture

import java.util.Locale
import kotlin.Deprecated
import kotlin.ReplaceWith
import uz.myid.android.sdk.DefaultSettings
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.capture.model.MyIdBuildMode
import uz.myid.android.sdk.capture.model.MyIdCameraResolution
import uz.myid.android.sdk.capture.model.MyIdCameraSelector
import uz.myid.android.sdk.capture.model.MyIdCameraShape
import uz.myid.android.sdk.capture.model.MyIdEntryType
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.capture.model.MyIdImageFormat
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.capture.model.MyIdOrganizationDetails
import uz.myid.android.sdk.capture.model.MyIdOrganizationDetailsBuilder
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.capture.model.MyIdResidentType
import uz.myid.android.sdk.capture.model.MyIdResolution
import uz.myid.android.sdk.capture.model.MyIdScreenOrientation

/**
 * Constructed only through Builder.build, since the constructor is private; every field is
 * read-only after that.
 */
class MyIdConfig private constructor(
    val clientId: String,
    val clientHash: String,
    val clientHashId: String,
    val passportData: String,
    val dateOfBirth: String,
    val sdkHash: String,
    val minAge: Int,
    val externalId: String,
    val threshold: Float,
    val distance: Float,
    val residency: MyIdResidency,
    val environment: MyIdEnvironment,
    val entryType: MyIdEntryType,
    val locale: MyIdLocale,
    val cameraShape: MyIdCameraShape,
    val cameraSelector: MyIdCameraSelector,
    val cameraResolution: MyIdCameraResolution,
    val imageFormat: MyIdImageFormat,
    val screenOrientation: MyIdScreenOrientation,
    val organizationDetails: MyIdOrganizationDetails,
    val withSoundGuides: Boolean,
) {
    /**
     * clientId is fixed when the Builder is made and has no setter. Every other field is a public
     * var that callers may assign directly or through the with* methods, and one Builder can build
     * several configs.
     */
    class Builder(private val clientId: String) {
        var clientHash: String = ""
        var clientHashId: String = ""
        var passportData: String = ""
        var dateOfBirth: String = ""
        var sdkHash: String = ""
        var minAge: Int = 16
        var externalId: String = ""
        /**
         * The initializer writes the backing field directly, so the 0.55f default skips the
         * setter. Every later assignment, including withThreshold, goes through it.
         */
        var threshold: Float = 0.55f
            set(value) {
                // Values from 0.5 to 0.99 inclusive are rounded with Math.rint on 100 times the
                // value. For example, 0.756 becomes 75.6, rounds to 76 and is stored as 0.76.
                // Anything outside the range, such as 0.3, 0.995 or NaN, resets to 0.55 rather
                // than being rounded.
                field = if (value in 0.5..0.99) {
                    // Round to two decimal places
                    var factor = 1.0
                    repeat(2) { factor *= 10 }
                    (Math.rint(value * factor) / factor).toFloat()
                } else 0.55f
            }
        var distance: Float = DefaultSettings.ovalScale
            set(value) {
                // Values from 0.0 to 1.0 inclusive are stored unrounded. A value such as 1.2 or a
                // negative one falls back to DefaultSettings.ovalScale instead of being clamped to
                // the nearest bound.
                field = if (value in 0.0..1.0) value else DefaultSettings.ovalScale
            }

        //Settings
        var residency: MyIdResidency = DefaultSettings.residency
        var environment: MyIdEnvironment = DefaultSettings.environment
        var entryType: MyIdEntryType = DefaultSettings.entryType
        var locale: MyIdLocale = DefaultSettings.locale
        var cameraShape: MyIdCameraShape = DefaultSettings.cameraShape
        var cameraSelector: MyIdCameraSelector = DefaultSettings.cameraSelector
        var cameraResolution: MyIdCameraResolution = DefaultSettings.cameraResolution
        var imageFormat: MyIdImageFormat = DefaultSettings.imageFormat
        var screenOrientation: MyIdScreenOrientation = DefaultSettings.screenOrientation
        var organizationDetails: MyIdOrganizationDetails = DefaultSettings.organizationDetails
        /**
         * Read once when the Builder is created, so later changes to SdkConfig.withSoundGuides
         * don't reach an existing Builder.
         */
        var withSoundGuides: Boolean = SdkConfig.withSoundGuides

        fun withClientHash(clientHash: String, clientHashId: String): Builder = apply {
            this.clientHash = clientHash
            this.clientHashId = clientHashId
        }

        /**
         * Writes the same two fields as withPassportData and withBirthDate; whichever call runs
         * last wins.
         */
        fun withDocumentData(passportData: String, dateOfBirth: String): Builder = apply {
            this.passportData = passportData
            this.dateOfBirth = dateOfBirth
        }

        fun withSdkHash(sdkHash: String): Builder = apply {
            this.sdkHash = sdkHash
        }

        /**
         * Any Int is stored as given; no range check is applied here.
         */
        fun withMinAge(age: Int): Builder = apply {
            this.minAge = age
        }

        fun withExternalId(externalId: String): Builder = apply {
            this.externalId = externalId
        }

        fun withThreshold(threshold: Float): Builder = apply {
            this.threshold = threshold
        }

        @Deprecated(
            message = "Use withResidency(residency: MyIdResidency) instead. This method will be removed in the future.",
            replaceWith = ReplaceWith("withResidency(residency: MyIdResidency)"),
        )
        /**
         * Maps each old resident type one-to-one onto MyIdResidency. The when has no else branch,
         * so it must list every MyIdResidentType.
         */
        fun withResidency(residency: MyIdResidentType): Builder = apply {
            this.residency = when (residency) {
                MyIdResidentType.USER_DEFINED -> MyIdResidency.UserDefined
                MyIdResidentType.RESIDENT     -> MyIdResidency.Resident
                MyIdResidentType.NON_RESIDENT -> MyIdResidency.NonResident
            }
        }

        fun withResidency(residency: MyIdResidency): Builder = apply {
            this.residency = residency
        }

        fun withPassportData(passportData: String): Builder = apply {
            this.passportData = passportData
        }

        fun withBirthDate(dateOfBirth: String): Builder = apply {
            this.dateOfBirth = dateOfBirth
        }

        fun withEnvironment(environment: MyIdEnvironment): Builder = apply {
            this.environment = environment
        }

        @Deprecated(
            message = "Use withEnvironment(environment: MyIdEnvironment) instead. This method will be removed in the future.",
            replaceWith = ReplaceWith("withEnvironment(environment: MyIdEnvironment)"),
        )
        /**
         * PRODUCTION maps to Production and DEBUG to Debug, writing the same environment field as
         * withEnvironment.
         */
        fun withBuildMode(buildMode: MyIdBuildMode): Builder = apply {
            this.environment = when (buildMode) {
                MyIdBuildMode.PRODUCTION -> MyIdEnvironment.Production
                MyIdBuildMode.DEBUG      -> MyIdEnvironment.Debug
            }
        }

        fun withEntryType(type: MyIdEntryType): Builder = apply {
            this.entryType = type
        }

        fun withImageFormat(format: MyIdImageFormat): Builder = apply {
            this.imageFormat = format
        }

        fun withLocale(locale: MyIdLocale): Builder = apply {
            this.locale = locale
        }

        /**
         * Only the language part is read, so en-US gives English and ru-RU gives Russian. Every
         * other language, including uz or de, falls to Uzbek.
         */
        fun withLocale(locale: Locale): Builder = apply {
            this.locale = when (locale.language) {
                "en"                        -> MyIdLocale.English
                "ru"                        -> MyIdLocale.Russian
                else /* default uz lang */  -> MyIdLocale.Uzbek
            }
        }

        fun withCameraShape(shape: MyIdCameraShape): Builder = apply {
            this.cameraShape = shape
        }

        fun withDistance(distance: Float): Builder = apply {
            this.distance = distance
        }

        fun withCameraSelector(selector: MyIdCameraSelector): Builder = apply {
            this.cameraSelector = selector
        }

        fun withCameraResolution(resolution: MyIdCameraResolution): Builder = apply {
            this.cameraResolution = resolution
        }

        /**
         * RESOLUTION_480 maps to Low and RESOLUTION_720 to High, overwriting any earlier
         * withCameraResolution call.
         */
        fun withResolution(resolution: MyIdResolution): Builder = apply {
            this.cameraResolution = when (resolution) {
                MyIdResolution.RESOLUTION_480 -> MyIdCameraResolution.Low
                MyIdResolution.RESOLUTION_720 -> MyIdCameraResolution.High
            }
        }

        fun withScreenOrientation(orientation: MyIdScreenOrientation): Builder = apply {
            this.screenOrientation = orientation
        }

        /**
         * Stores a new instance built from only the phoneNumber and logo of the given one, rather
         * than keeping the caller's object.
         */
        fun withOrganizationDetails(details: MyIdOrganizationDetails): Builder = apply {
            this.organizationDetails = MyIdOrganizationDetails(
                phoneNumber = details.phoneNumber,
                logo = details.logo,
            )
        }

        fun withSoundGuides(enable: Boolean): Builder = apply {
            withSoundGuides = enable
        }

        /**
         * Runs block on a fresh MyIdOrganizationDetailsBuilder and stores its build result. It
         * returns Unit, so unlike the with* methods it cannot be chained.
         */
        fun organizationDetails(block: MyIdOrganizationDetailsBuilder.() -> Unit) {
            this.organizationDetails = MyIdOrganizationDetailsBuilder().apply(block).build()
        }

        /**
         * Copies each current Builder value into the constructor, so the Builder can be changed
         * and built again without affecting configs already made.
         */
        fun build(): MyIdConfig = MyIdConfig(
            clientId = clientId,
            clientHash = clientHash,
            clientHashId = clientHashId,
            passportData = passportData,
            dateOfBirth = dateOfBirth,
            sdkHash = sdkHash,
            minAge = minAge,
            externalId = externalId,
            threshold = threshold,
            distance = distance,
            residency = residency,
            environment = environment,
            entryType = entryType,
            locale = locale,
            cameraShape = cameraShape,
            cameraSelector = cameraSelector,
            cameraResolution = cameraResolution,
            imageFormat = imageFormat,
            screenOrientation = screenOrientation,
            organizationDetails = organizationDetails,
            withSoundGuides = withSoundGuides,
        )
    }
}
