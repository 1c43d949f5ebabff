package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

/** Emits each received source to the FlowCollector. */
internal class FlowCollectSuspendLambda(private val collector: FlowCollector<DataSource>) {
    /**
     * Call only from the collecting coroutine, because emitting from another context breaks flow
     * invariants.
     */
    suspend operator fun invoke(source: DataSource) {
        collector.emit(source)
    }
}
