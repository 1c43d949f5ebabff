/*
 * Passes the error through ErrorResponses.toFailure and emits the result to the wrapped collector.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

class FlowErrorCollector(private val collector: FlowCollector<Any?>, private val error: Throwable) {
    suspend fun collect() {
        collector.emit(ErrorResponses.toFailure(error))
    }
}
