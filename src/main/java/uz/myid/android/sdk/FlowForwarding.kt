/*
 * Collects this flow into the progress collector through a LongEmitterAdapter wrapper.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

suspend fun Flow<Long>.forwardFlow(collector: FlowCollector<ProgressState>) = collect(LongEmitterAdapter(collector))
