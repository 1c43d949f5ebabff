/*
 * Turns a successful job-creation result into image processing. It reads the JobResponse, then
 * passes it to processImages on the view model's scope together with the captured far and near
 * images, facemesh and image hash.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.data.response.JobResponse

// Обработчик результата создания job: запускает processImages в viewModelScope
internal class LaunchJobLambda(
    private val viewModel: IdentificationViewModel,
    private val context: Context,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap?,
    private val facemesh: String?,
    private val imageHash: String
)   : (SuccessResult) -> Unit {
    override fun invoke(result: SuccessResult) {
        // The cast fails when data is null or not a JobResponse, before any coroutine starts.
        val jobResponse = result.response.data as JobResponse
        viewModel.viewModelScope.launch {
            processImages(imageHash, jobResponse, viewModel, context, farImage, nearImage, facemesh)
        }
    }
}
