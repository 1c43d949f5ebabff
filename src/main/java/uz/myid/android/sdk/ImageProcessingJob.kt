package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import uz.myid.android.sdk.data.response.JobResponse

internal class ImageProcessingJob(
    private val filePath: String,
    private val _token: JobResponse,
    private val viewModelHolder: IdentificationViewModel,
    private val context: Context,
    private val _result: Bitmap?,
    private val _config: Bitmap?,
    private val _tosData: String?,

    ) {

    suspend fun run() {

        // Sha256Hash is built on Dispatchers.Default before any upload starts. A null _token
        // passes a null nonce.
        val hash = withContext(Dispatchers.Default) {
            Sha256HashJob(filePath, _token.nonce.orEmpty()).run()
        }
        // Read once, so later changes to the holder's value are not seen by this run.
        val functionNonce = viewModelHolder.dependency.value
        // flowOn moves the flow body and catch onto IO. collectLatest cancels handling of a value
        // when a newer one arrives.
        flow<DataSource> {
            UploadTinyFlow(
                functionNonce,
                context,
                _result,
                _config,
                _tosData,
                hash,
                _token
            )(this)
        }
            .catch(ErrorEmitter())
            .flowOn(Dispatchers.IO)
            .collectLatest {
                it.subscribeJobStatus(
                    viewModelHolder,
                    _token
                )
            }
    }
}

internal suspend fun processImages(
    imageHash: String,
    jobResponse: JobResponse,
    viewModel: IdentificationViewModel,
    context: Context,
    farImage: Bitmap?,
    nearImage: Bitmap?,
    facemesh: String?
) = ImageProcessingJob(imageHash, jobResponse, viewModel, context, farImage, nearImage, facemesh).run()
