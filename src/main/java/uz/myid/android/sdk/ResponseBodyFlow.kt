/*
 * Reads a response body as text, wraps it into a SuccessResult with wrapResponse, and emits that
 * result to the held collector.
 */
package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.coroutines.flow.FlowCollector

internal class ResponseBodyFlow(private val collector: FlowCollector<SuccessResult>) {

    suspend fun collect(response: HttpResponse) {
        val body = response.bodyAsText()
        val result = response.wrapResponse(body)
        collector.emit(result)
    }
}
