package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import uz.myid.android.sdk.data.response.JobResponse

internal class ProcessFlowCollector(
    private val repository: IdentificationViewModel,
    private val context: Context,
    private val bitmap: Bitmap?,
    private val thumbnail: Bitmap?,
    private val documentFront: String?,
    private val documentBack: String
) {
    /**
     * On an error event carrying a JobResponse, the tiny upload is started; on a value event, the
     * state is reset.
     */
    suspend fun invoke(value: DataSource) {
        value
            .whenErrorEvent {
                uploadTiny(it)
            }.whenValueEvent(ResetStateLambda(repository))
    }

    /**
     * Forwards the captured capture data along with the job.
     */
    private fun uploadTiny(jobResponse: SuccessResult) {
        LaunchJobLambda(
            repository,
            context,
            bitmap,
            thumbnail,
            documentFront,
            documentBack
        )(jobResponse)
    }
}
