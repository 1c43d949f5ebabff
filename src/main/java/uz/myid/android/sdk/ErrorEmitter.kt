package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the caught error, converted with [toFailure], to the collector.
 */
class ErrorEmitter : suspend (FlowCollector<FailureResult>, Throwable) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<FailureResult>,
        error: Throwable,
    ) {
        // Shaped like a Flow.catch action. The error becomes one emitted FailureResult instead of
        // propagating.
        collector.emit(ErrorResponses.toFailure(error))
    }
}
