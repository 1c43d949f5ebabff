package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import uz.myid.android.sdk.data.response.JobResponse

internal class ProcessFlowCollector(
    private val viewModel: IdentificationViewModel,
    private val context: Context,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap?,
    private val facemesh: String?,
    private val imageHash: String
) {
    /**
     * A created job (a SuccessResult carrying a JobResponse) starts the tiny upload; a failure goes
     * to the UI state.
     */
    suspend fun invoke(value: DataSource) {
        value
            .whenSuccess {
                uploadTiny(it)
            }.whenFailure(ResetStateLambda(viewModel))
    }

    /**
     * Forwards the captured capture data along with the job.
     */
    private fun uploadTiny(result: SuccessResult) {
        LaunchJobLambda(
            viewModel,
            context,
            farImage,
            nearImage,
            facemesh,
            imageHash
        )(result)
    }
}
