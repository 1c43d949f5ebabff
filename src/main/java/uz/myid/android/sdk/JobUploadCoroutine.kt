/*
 * Follows the status of an uploaded job and hands each emitted value to a new JobResponseHandler.
 * After an optional one-second wait, the AuthRequestStatusFlow runs on the IO dispatcher, and its
 * errors go to ErrorEmitter. collectLatest cancels handling of an older value once a newer one
 * arrives.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import uz.myid.android.sdk.data.response.JobResponse

internal class JobUploadCoroutine(
    private val skipDelay: Boolean,
    private val viewModel: IdentificationViewModel,
    private val jobResponse: JobResponse,
) {
    suspend fun upload() {
        if (!skipDelay) delay(1000)
        val repository = viewModel.dependency.value

        // A missing job id is passed on as an empty string.
        flow { AuthRequestStatusFlow(jobResponse.jobId.orEmpty(), repository).collect(this) }
            .catch(ErrorEmitter())
            .flowOn(Dispatchers.IO)
            .collectLatest { JobResponseHandler(viewModel, jobResponse).handle(it as DataSource) }
    }
}
