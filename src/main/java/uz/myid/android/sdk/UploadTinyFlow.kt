/*
 * Packs the images and document data into an encrypted zip and posts it as multipart form data to
 * the upload-tiny endpoint of the host chosen by the SDK environment. The response then goes to
 * the given collector. The zip is built before the request starts, and the repository's client
 * performs the call. handleResponse receives two callbacks bound to the same collector, one
 * through ResponseBodyFlow and one through FlowCollectSuspendLambda.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.FlowCollector
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.data.response.JobResponse

internal class UploadTinyFlow(
    private val repository: EncryptedZipBuilder,
    private val context: Context,
    private val bitmap: Bitmap?,
    private val thumbnail: Bitmap?,
    private val documentFront: String?,
    private val documentBack: String,
    private val jobResponse: JobResponse
) {

    suspend operator fun invoke(collector: FlowCollector<DataSource>) {
        val zipFile = repository.createEncryptedZip(
            context,
            bitmap,
            thumbnail,
            documentFront,
            documentBack
        )

        val client = repository.client

        // This when is exhaustive over both environments, so any new environment value needs its
        // own host here.
        val host = when (SdkConfig.environment) {
            MyIdEnvironment.Debug -> "upload-dev.service.example"
            MyIdEnvironment.Production -> "upload.service.example"
        }
        val uploadUrl = "https://$host/api/v3/upload-tiny"
        val formData = formData(
            JobFormDataBuilder(jobResponse, zipFile)
        )
        val response = HttpStatement(
            HttpRequestBuilder().apply {
                method = HttpMethod.Post
                setBody(MultiPartFormDataContent(formData))
                url(uploadUrl)
            },
            client
        ).execute()
        handleResponse(
            response,
            ResponseBodyFlow(collector)::collect,
            FlowCollectSuspendLambda(collector)::invoke,
        )
    }
}
