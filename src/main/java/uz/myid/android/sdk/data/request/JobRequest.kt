/*
 * Models a job request payload made of identity fields, a birth date, a residency flag, two
 * required identifiers and a nested device description. Device bundles hardware info, a platform
 * string, a settings block and a uuid, and Settings gathers environment flags and readings.
 */
package uz.myid.android.sdk.data.request

/**
 * Optional fields default to null, so callers must pass only birthDate, isResident, oauth2Id,
 * imageHash and device.
 */
internal data class JobRequest(
    val pinfl: String? = null,
    val passportData: String? = null,
    val birthDate: String,
    val sdkHash: String? = null,
    val isResident: Boolean,
    val externalId: String? = null,
    val oauth2Id: String,
    val imageHash: String,
    val device: Device
) {

    data class Device(
        val device: DeviceInfo,
        val platform: String,
        val settings: Settings,
        val uuid: String
    ) {
        /**
         * Equality and hashing still use all four properties; only the text form departs from the
         * generated one.
         */
        data class DeviceInfo(
            val emulator: Boolean,
            val manufacturer: String,
            val model: String,
            val sdkVersion: String,
        ) {
            // Serialized under the name "Device" in text form
            override fun toString(): String =
                "Device(emulator=$emulator, manufacturer=$manufacturer, model=$model, sdkVersion=$sdkVersion)"
        }

        data class Settings(
            val androidVersion: String,
            val integrityToken: String? = null,
            val isBluestacks: Boolean,
            val isEmulator: Boolean,
            val isRoot: Boolean,
            val localDatetime: String,
            val networkOperatorName: String,
            val packageName: String? = null,
            val playVerdictError: String? = null,
            val roKernel: String,
            val roSecure: String,
            val sensorEventChangedCount: Int,
            val simOperatorName: String
        )
    }
}
