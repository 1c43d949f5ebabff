/*
 * Fits Flow.catch: it turns the caught throwable into ErrorResponses.toFailure's value and emits
 * that downstream.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

class FlowErrorRecoveryLambda : suspend (FlowCollector<Any>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>, throwable: Throwable) {
        collector.emit(ErrorResponses.toFailure(throwable))
    }
}
