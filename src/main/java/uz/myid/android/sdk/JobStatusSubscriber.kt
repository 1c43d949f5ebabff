package uz.myid.android.sdk

import uz.myid.android.sdk.data.response.JobResponse

internal fun DataSource.subscribeJobStatus(
    viewModel: IdentificationViewModel,
    initResponse: JobResponse,
) {
    // The success handler also gets the initial job response; the failure handler gets only the view
    // model.
    whenSuccess(IdentificationStartHandler(viewModel, initResponse))
        .whenFailure(JobStatusFailureHandler(viewModel))
}
