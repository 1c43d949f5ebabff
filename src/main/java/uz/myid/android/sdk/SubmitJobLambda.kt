/*
 * Gathers identity and device data into a JobRequest, signs it, sends it through the view model's
 * API and hands the outcome to ProcessFlowCollector. The far image is hashed first, and that hash
 * goes into the request body, the signature headers and the collector, so all three refer to the
 * same image. Failures are turned into a FailureResult by ErrorResponses.toFailure and reach the
 * same collector as a normal value.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.telephony.TelephonyManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.data.request.JobRequest

internal class SubmitJobLambda(
    private val sensorEventChangedCount: Int,
    private val context: Context,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap?,
    private val integrityToken: String?,
    private val playVerdictErrorCode: String?,
    private val facemesh: String?,
    private val viewModel: IdentificationViewModel
) {
    suspend operator fun invoke() {
        // Hashing runs on Dispatchers.Default as CPU-bound work; farImage may be null and is
        // passed to the calculator as is.
        val imageHash = withContext(Dispatchers.Default) { BitmapHashCalculator(farImage).calculate() }

        val isEmulator = DeviceIds.isEmulator(context)
        // Any throwable from the root check counts as not rooted, so submission still goes ahead.
        val isRooted = try { RootChecker(context).isRooted() } catch (t: Throwable) { false }

        // An empty externalId is sent as null and residency becomes true only for Resident. Absent
        // ro.kernel.qemu or ro.secure properties are sent as "-1", and the timestamp is formatted
        // in the device's default locale.
        val request = JobRequest(
            viewModel.pinfl,
            viewModel.passportData,
            viewModel.birthDate,
            viewModel.sdkHash,
            SdkConfig.residency == MyIdResidency.Resident,
            SdkConfig.externalId?.takeIf { it.isNotEmpty() },
            viewModel.authId,
            imageHash,
            JobRequest.Device(
                JobRequest.Device.DeviceInfo(
                    isEmulator,
                    DeviceIds.manufacturer(),
                    Build.MODEL ?: "Unknown",
                    "2.4.3"
                ),
                "Android",
                JobRequest.Device.Settings(
                    DeviceIds.androidVersion(),
                    integrityToken,
                    // BlueStacks shared folder indicates an emulator
                    try { File("/mnt/windows/BstSharedFolder").exists() } catch (t: Throwable) { false },
                    isEmulator,
                    isRooted,
                    SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    ).format(Calendar.getInstance().time),
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                        ?.networkOperatorName.orEmpty(),
                    context.packageName,
                    playVerdictErrorCode,
                    SystemProperties.get("ro.kernel.qemu").ifEmpty { "-1" },
                    SystemProperties.get("ro.secure").ifEmpty { "-1" },
                    sensorEventChangedCount,
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                        ?.simOperatorName.orEmpty(),
                ),
                viewModel.uniqueId
            )
        )

        // The signature is keyed by pinfl when present, otherwise by passport data, together with
        // birth date, client id and image hash.
        val headers = SignatureBuilder.buildSignatureHeaders(
            request.pinfl ?: request.passportData,
            request.birthDate,
            SdkConfig.clientId,
            imageHash
        )

        // The API instance is read once here and captured by the flow below.
        val api = viewModel.dependency.value
        // Because catch comes before flowOn, both the request and the error mapping run on
        // Dispatchers.IO, while collection stays in the caller's context.
        flow {
            emit(api.sendJobRequest(request, headers))
        }
            .catch { error ->
                val failure = ErrorResponses.toFailure(error)
                // Emitting the failure instead of rethrowing lets the flow complete normally, so
                // the collector gets either the API response or a FailureResult.
                emit(failure)
            }
            .flowOn(Dispatchers.IO)
            .collectLatest(
                ProcessFlowCollector(viewModel, context, farImage, nearImage, facemesh, imageHash)::invoke
            )
    }
}
