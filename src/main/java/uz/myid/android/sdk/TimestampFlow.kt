/*
 * Flow body that emits the single timestamp it was built with, then completes.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class TimestampFlow(private val timestamp: Long) :
    suspend (FlowCollector<Long>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Long>) {
        collector.emit(timestamp)
    }
}
