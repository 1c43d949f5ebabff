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
    private val _token: JobResponse?,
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
            Sha256Hash(filePath, _token?.nonce)
        }
        // Read once, so later changes to the holder's value are not seen by this run.
        val functionNonce = viewModelHolder.value
        // flowOn moves the flow body and catch onto IO. collectLatest cancels handling of a value
        // when a newer one arrives.
        flow<Any?> {
            UploadTinyFlow(
                functionNonce,
                context,
                _result,
                _config,
                _tosData,
                hash,
                _token
            )
        }
            .catch(CatchErrorLambda())
            .flowOn(Dispatchers.IO)
            .collectLatest(
                JobStatusSubscriber(
                    viewModelHolder,
                    _token
                )
            )
    }
}
