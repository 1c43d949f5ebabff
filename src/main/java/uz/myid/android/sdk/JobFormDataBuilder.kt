/*
 * Fills a Ktor multipart form with an optional job_id field and an optional zip file part. A null
 * response, a null job id or null bytes each leave out their part, so the form can end up empty.
 */
package uz.myid.android.sdk

import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.utils.io.core.writeFully

import kotlinx.io.Buffer

import uz.myid.android.sdk.data.response.JobResponse

internal class JobFormDataBuilder(
    private val jobResponse: JobResponse?,
    private val zipBytes: ByteArray?,
) : (FormBuilder) -> Unit {
    override fun invoke(builder: FormBuilder) {
        jobResponse?.jobId?.let { builder.append("job_id", it) }
        zipBytes?.let { bytes ->
            val buffer = Buffer().apply { writeFully(bytes) }
            val headers = HeadersBuilder().apply {
                append(HttpHeaders.ContentType, "application/zip")
                // The file name embeds the current time in milliseconds, so each call names its
                // archive differently.
                append(
                    HttpHeaders.ContentDisposition,
                    "filename=\"file_${System.currentTimeMillis()}.zip\"",
                )
            }.build()
            // The bytes are written into a kotlinx-io Buffer, which append sends as binary content
            // under the headers built above.
            builder.append("file", buffer, headers)
        }
    }
}
