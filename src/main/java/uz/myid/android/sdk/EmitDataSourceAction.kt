/*
 * Forwards each DataSource it is given, unchanged, to the wrapped flow collector.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class EmitDataSourceAction(private val collector: FlowCollector<in DataSource>) :
    suspend (DataSource) -> Unit {
    override suspend fun invoke(dataSource: DataSource) {
        collector.emit(dataSource)
    }
}
