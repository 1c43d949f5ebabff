/*
 * Reads an HTTP response body into an AccessTokenResponse and emits it to the collector wrapped by
 * wrapResponse. The data is null when the body is empty, fails the JSON check or throws
 * JSONException while parsing.
 */
package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONException
import org.json.JSONObject
import uz.myid.android.sdk.data.response.AccessTokenResponse

/**
 * Maps HTTP response to AccessTokenResponse and emits the wrapped result
 */
internal class TokenResponseMapper(
    private val collector: FlowCollector<SuccessResult>
) {
    suspend operator fun invoke(httpResponse: HttpResponse) {
        val responseData = try {
            val responseBody = httpResponse.bodyAsText()
            if (responseBody.isNotEmpty() && JsonTimeUtils.isValidJson(responseBody)) {
                val jsonObject = JSONObject(responseBody)
                // Empty strings become null, and a result_code of -1 (the default when absent)
                // also becomes null. comparison_value falls back to 0.0, so an absent value looks
                // like a real zero.
                AccessTokenResponse(
                    accessToken = jsonObject.optString("access_token", "").takeIf { it.isNotEmpty() },
                    comparison = jsonObject.optDouble("comparison_value", 0.0),
                    resultNote = jsonObject.optString("result_note", "").takeIf { it.isNotEmpty() },
                    resultCode = jsonObject.optInt("result_code", -1).takeIf { it != -1 }
                )
            } else {
                null
            }
        } catch (e: JSONException) {
            null
        }

        // A wrapped response is emitted even when parsing produced null data.
        val response = httpResponse.wrapResponse(responseData)
        collector.emit(response)
    }
}
