package uz.myid.android.sdk

import uz.myid.android.sdk.data.response.JobResponse

internal class JobResponseHandler(
    private val viewModel: IdentificationViewModel,
    private val response: JobResponse
) {

    /**
     * Success results go to AccessTokenHandler and failures to ValueChangeHandler.
     */
    fun handle(value: DataSource) {
        value.whenSuccess(AccessTokenHandler(viewModel, response)::invoke)
            .whenFailure(ValueChangeHandler(viewModel))
    }
}
