/*
 * Turns a thrown cause into a FailureResult through ErrorResponses.toFailure and emits it into the
 * given collector.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class CatchErrorLambda() {
    suspend operator fun invoke(collector: FlowCollector<FailureResult>, cause: Throwable) {

        val failureResult = ErrorResponses.toFailure(cause)
        collector.emit(failureResult)
    }
}
