/*
 * Runs one authorize-and-upload pass from the captured far and near images, face mesh, integrity
 * data and sensor count. authorize runs inside a cold flow on the IO dispatcher, and failures are
 * routed to ErrorEmitter. Each value the flow emits is cast to DataSource and passed to a fresh
 * ImageFlowCollector.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class CaptureUploadJob(
    private val viewModel: IdentificationViewModel,
    private val context: Context,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap?,
    private val facemesh: String?,
    private val integrityToken: String?,
    private val playVerdictErrorCode: String?,
    private val sensorEventChangedCount: Int
) {

    suspend operator fun invoke() {
        // The dependency value is read once before the flow starts, so later changes are not seen
        // by this pass.
        val builder = viewModel.dependency.value

        val clientId = SdkConfig.clientId
        flow<Any?> { authorize(builder, clientId) }
            .catch(ErrorEmitter())
            .flowOn(Dispatchers.IO)
            .collectLatest { ImageFlowCollector(sensorEventChangedCount, context, farImage, nearImage, facemesh, integrityToken, playVerdictErrorCode, viewModel).collect(it as DataSource) }
    }
}
