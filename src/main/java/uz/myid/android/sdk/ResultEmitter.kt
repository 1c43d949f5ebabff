/*
 * Forwards each DataSource it receives to the wrapped flow collector, suspending while it emits.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class ResultEmitter(private val collector: FlowCollector<DataSource>) {
    suspend operator fun invoke(data: DataSource) {
        collector.emit(data)
    }
}
