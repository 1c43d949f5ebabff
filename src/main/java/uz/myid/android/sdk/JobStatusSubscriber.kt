package uz.myid.android.sdk

import uz.myid.android.sdk.data.response.JobResponse

internal fun DataSource.subscribeJobStatus(
    viewModel: IdentificationViewModel,
    initResponse: JobResponse,
) {
    // The error handler also gets the initial job response; the value handler gets only the view
    // model.
    whenSuccess(JobResponseHandler2(viewModel, initResponse))
        .whenFailure(ValueChangeHandler2(viewModel))
}
