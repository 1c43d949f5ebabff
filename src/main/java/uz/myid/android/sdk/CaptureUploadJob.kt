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
    private val firstBitmap: Bitmap?,
    private val secondBitmap: Bitmap?,
    private val sessionId: String?,
    private val token: String?,
    private val language: String?,
    private val type: Int
) {

    suspend operator fun invoke() {
        val builder = viewModel.dependency.value

        val clientId = SdkConfig.clientId
        // Upstream, including catch, runs on the IO dispatcher; collectLatest cancels an
        // unfinished FocusFlow step whenever a newer value arrives.
        flow<Any?> { authorize(builder, clientId) }
            .catch(ErrorEmitter())
            .flowOn(Dispatchers.IO)
            .collectLatest { ImageFlowCollector(type, context, firstBitmap, secondBitmap, sessionId, token, language, viewModel).collect(it as DataSource) }
    }
}
