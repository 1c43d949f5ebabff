/*
 * Turns a throwable into a FailureResult through ErrorResponses and emits it to the given
 * collector.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class ErrorCollector(private val collector: FlowCollector<FailureResult>, private val cause: Throwable) {
    suspend fun collect() {
        collector.emit(ErrorResponses.toFailure(cause))
    }
}
