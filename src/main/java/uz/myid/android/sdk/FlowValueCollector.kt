/*
 * Wraps a FlowCollector so that invoking it with a value emits that value.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class FlowValueCollector<T>(private val collector: FlowCollector<T>) {
    suspend operator fun invoke(value: T) {
        collector.emit(value)
    }
}
