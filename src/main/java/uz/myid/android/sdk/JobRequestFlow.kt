/*
 * Sends the job-creation POST to the host of the current environment and turns the reply into a
 * DataSource. toJson builds the body, putting the device info under "device" with its hardware and
 * its settings as nested JSON objects. handleResponse then passes the reply either through
 * JobResponseMapper or to the failure callback, and both write into one local variable, which the
 * function returns.
 */
package uz.myid.android.sdk

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.coroutines.flow.FlowCollector
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.data.request.JobRequest

/**
 * Creates the job: the request as snake_case JSON with the signature headers. Gives a
 * SuccessResult with JobResponse data, or the FailureResult of an error status.
 */
internal suspend fun EncryptedZipBuilder.sendJobRequest(request: JobRequest, headers: Map<String, String>): DataSource {
    val response = client.post {
        // The host is read from SdkConfig.environment on each call, so a change to it affects the
        // next request.
        val host = when (SdkConfig.environment) {
            MyIdEnvironment.Debug -> "dev.sdk-host.example"
            MyIdEnvironment.Production -> "sdk-host.example"
        }
        url("https://$host/api/v1/mobile/jobs")
        contentType(ContentType.Application.Json)
        header(HttpHeaders.ContentLanguage, SdkConfig.locale.key)
        // Headers from the caller are added last, after the content type and the language.
        headers.forEach { (name, value) -> header(name, value) }
        setBody(request.toJson())
    }
    // Only the mapper's collector or the failure lambda sets this.
    var result: DataSource? = null
    handleResponse(response, JobResponseMapper(FlowCollector { result = it })::map, { result = it })
    // The !! throws if handleResponse returned without calling either callback.
    return result!!
}

private fun JobRequest.toJson(): String = with(device) {
    // Holds the snake_case keys; "device" holds a second "device" object for the hardware next to
    // "platform", "settings" and "uuid".
    JsonBuilder(
        "pinfl" to pinfl, "passport_data" to passportData, "birth_date" to birthDate, "sdk_hash" to sdkHash,
        "is_resident" to isResident, "external_id" to externalId, "oauth2_id" to oauth2Id, "image_hash" to imageHash,
        "device" to JsonBuilder(
            "device" to JsonBuilder(
                "emulator" to device.emulator, "manufacturer" to device.manufacturer,
                "model" to device.model, "sdk_version" to device.sdkVersion
            ),
            "platform" to platform,
            "settings" to with(settings) {
                JsonBuilder(
                    "android_version" to androidVersion, "integrity_token" to integrityToken,
                    "is_bluestacks" to isBluestacks, "is_emulator" to isEmulator, "is_root" to isRoot,
                    "local_datetime" to localDatetime, "network_operator_name" to networkOperatorName,
                    "package_name" to packageName, "play_verdict_error" to playVerdictError,
                    "ro_kernel" to roKernel, "ro_secure" to roSecure,
                    "sensor_event_changed_count" to sensorEventChangedCount, "sim_operator_name" to simOperatorName
                )
            },
            "uuid" to uuid
        )
    ).json.toString()
}
