package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

/**
 * redirects values to a delegate [FlowCollector], creating a [ProgressState] with each number as
 * a parameter.
 */
class LongEmitterAdapter(
    val delegate: FlowCollector<ProgressState>,
) : FlowCollector<Long> {
    /**
     * passes the incoming number as parameter of [ProgressState] to [FlowCollector.emit] method
     *
     * @param value is the number wrapped into the [ProgressState].
     */
    override suspend fun emit(value: Long) {
        // Each value becomes its own ProgressState. emit suspends until the delegate accepts it,
        // so backpressure passes through.
        delegate.emit(ProgressState(value))
    }
}
