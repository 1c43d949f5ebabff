package uz.myid.android.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends until this flow completes, passing each value to collector through LongEmitterAdapter.
 */
suspend fun <T> Flow<T>.forwardFlow(collector: FlowCollector<T>) = collect(LongEmitterAdapter(collector))
