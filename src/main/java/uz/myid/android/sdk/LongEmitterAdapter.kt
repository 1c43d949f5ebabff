package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

/**
 * redirects values to a delegate [FlowCollector] after performing type cast to `long` and
 * creating a [ProgressState] with this number as a parameter.
 */
class LongEmitterAdapter(
    val delegate: FlowCollector<ProgressState>,
) : FlowCollector<Long> {
    /**
     * casts incoming number to `long` type and passes as parameter of [ProgressState] to
     * [FlowCollector.emit] method
     *
     * @param value is the number wrapped into the [ProgressState].
     */
    override suspend fun emit(value: Long) {
        // Each value becomes its own ProgressState. emit suspends until the delegate accepts it,
        // so backpressure passes through.
        delegate.emit(ProgressState(value))
    }
}
