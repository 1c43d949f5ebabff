/*
 * Reads the response body as text, passes it to wrapResponse, and emits the result to this
 * collector.
 */
package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<SuccessResult>.collectResponseBody(response: HttpResponse) {
    val success = response.wrapResponse(response.bodyAsText())
    emit(success)
}
