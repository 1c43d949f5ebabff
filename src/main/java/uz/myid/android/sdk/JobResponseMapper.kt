/*
 * Turns a job HTTP response into a JobResponse and emits it, wrapped by wrapResponse, to the
 * collector. The body is parsed only when it is non-empty and JsonTimeUtils accepts it; a missing
 * or empty job_id or nonce becomes null.
 */
package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONException
import org.json.JSONObject
import uz.myid.android.sdk.data.response.JobResponse

internal class JobResponseMapper(private val collector: FlowCollector<SuccessResult>) {
  suspend fun map(response: HttpResponse) {
    val data: JobResponse? =
      try {
        response.bodyAsText()
          ?.takeIf { it.isNotEmpty() && JsonTimeUtils.isValidJson(it) }
          ?.let(::JSONObject)
          ?.let { json ->
            JobResponse(
              jobId = json.optString("job_id", "").takeUnless { it.isNullOrEmpty() },
              nonce = json.optString("nonce", "").takeUnless { it.isNullOrEmpty() },
            )
          }
      } catch (_: JSONException) {
        // Malformed JSON yields null data, which is still emitted.
        null
      }

    collector.emit(response.wrapResponse(data))
  }
}
