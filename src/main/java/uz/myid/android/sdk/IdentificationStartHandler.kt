package uz.myid.android.sdk

import uz.myid.android.sdk.data.response.JobResponse

internal class IdentificationStartHandler(
    private val viewModel: IdentificationViewModel,
    private val jobResponse: JobResponse
) : (SuccessResult) -> Unit {

    /**
     * Ignores the result value and restarts identification with the stored job, without the
     * polling delay.
     */
    override fun invoke(result: SuccessResult) {
        viewModel.startIdentification(
            jobResponse,
            true
        )
    }
}
