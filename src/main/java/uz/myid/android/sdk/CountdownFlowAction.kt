/*
 * Counts down, writing each remaining value to the holder's state as ProgressState, then hands the
 * completion cause (null on a normal finish) to ErrorStateCollector.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class CountdownFlowAction(private  val owner: StateHolder, private val count: Long) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For count 3 the ticks are 2, 1, 0; conflate drops ticks that a slow collector misses.
        val ticks = (count - 1)
            .downTo(0)
            .asFlow()
            .onEach(DelayOneSecondTask()::invoke)
            .onStart(TimestampFlow(count))
            .conflate()

        ticks
            .onCompletion { ErrorStateCollector(owner).collect(it) }
            .collect { owner.mutableState.value = ProgressState(it) }
    }
}
