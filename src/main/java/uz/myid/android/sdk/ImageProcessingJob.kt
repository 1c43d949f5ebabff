/*
 * Derives a hash with Sha256HashJob from imageHash and the job's nonce, then uploads the captured
 * images through UploadTinyFlow and follows job status for each emitted DataSource. Because of
 * flowOn, the flow builder and the ErrorEmitter catch run on Dispatchers.IO, while collection
 * stays in the caller's context.
 */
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
    private val imageHash: String,
    private val jobResponse: JobResponse,
    private val viewModelHolder: IdentificationViewModel,
    private val context: Context,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap?,
    private val facemesh: String?,

    ) {

    suspend fun run() {

        // Sha256Hash is built on Dispatchers.Default before any upload starts. A missing nonce
        // is hashed as empty.
        val hash = withContext(Dispatchers.Default) {
            Sha256HashJob(imageHash, jobResponse.nonce.orEmpty()).run()
        }
        // The repository is read once here, before the flow is built, and that same instance is
        // passed to the upload.
        val repository = viewModelHolder.dependency.value
        flow<DataSource> {
            UploadTinyFlow(
                repository,
                context,
                farImage,
                nearImage,
                facemesh,
                hash,
                jobResponse
            )(this)
        }
            .catch(ErrorEmitter())
            .flowOn(Dispatchers.IO)
            .collectLatest {
                // With collectLatest, if another DataSource arrives while subscribeJobStatus is
                // still running, that call is cancelled and only the newest source is followed.
                it.subscribeJobStatus(
                    viewModelHolder,
                    jobResponse
                )
            }
    }
}

/**
 * Builds an ImageProcessingJob from the same arguments and suspends until its run returns.
 */
internal suspend fun processImages(
    imageHash: String,
    jobResponse: JobResponse,
    viewModel: IdentificationViewModel,
    context: Context,
    farImage: Bitmap?,
    nearImage: Bitmap?,
    facemesh: String?
) = ImageProcessingJob(imageHash, jobResponse, viewModel, context, farImage, nearImage, facemesh).run()
