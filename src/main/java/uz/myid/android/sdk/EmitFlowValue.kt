/*
 * Forwards each DataSource value to the wrapped flow collector, suspending until the collector
 * takes it.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class EmitFlowValue(private val collector: FlowCollector<DataSource>) {
    suspend operator fun invoke(value: DataSource) {
        collector.emit(value)
    }
}
