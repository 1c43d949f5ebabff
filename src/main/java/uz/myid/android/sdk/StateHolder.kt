/*
 * Keeps a progress MutableStateFlow, exposed read-only through getState, alongside a coroutine
 * scope and a replaceable timer job reference for callers.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class StateHolder(val scope: CoroutineScope) {
    val mutableState = MutableStateFlow(ProgressState())
    private val state = mutableState.asStateFlow()
    var timerJob: Job? = null

    fun getState(): StateFlow<ProgressState> = state
}
