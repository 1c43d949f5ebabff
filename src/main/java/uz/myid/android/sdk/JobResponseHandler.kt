package uz.myid.android.sdk

import uz.myid.android.sdk.data.response.JobResponse

class JobResponseHandler(
    private val viewModel: IdentificationViewModel,
    private val response: JobResponse
) {

    /**
     * Errors go to JobResponseErrorHandler and values to JobResponseValueHandler.
     */
    fun handle(value: DataSource) {
        value.whenErrorEvent(JobResponseErrorHandler(viewModel, response))
            .whenValueEvent(JobResponseValueHandler(viewModel))
    }
}
