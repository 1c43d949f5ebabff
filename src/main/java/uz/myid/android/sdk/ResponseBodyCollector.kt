/*
 * Reads the whole response body as text, wraps it with the response through wrapResponse, and
 * emits that single result.
 */
package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseBodyCollector(private val collector: FlowCollector<SuccessResult>) {
    suspend fun invoke(response: HttpResponse) {
        val bodyAsString = response.bodyAsText()
        val result = response.wrapResponse(bodyAsString)
        collector.emit(result)
    }
}
