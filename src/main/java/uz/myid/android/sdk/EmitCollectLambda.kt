/*
 * Forwards each DataSource value into the collector captured at construction.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class EmitCollectLambda(private val collector: FlowCollector<DataSource>) {
    suspend operator fun invoke(value: DataSource) {
        collector.emit(value)
    }
}
