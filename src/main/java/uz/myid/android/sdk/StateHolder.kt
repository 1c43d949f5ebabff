package uz.myid.android.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Starts from a default ProgressState and exposes it only as a read-only StateFlow.
 */
class StateHolder(private val scope: CoroutineScope) {
    private val mutableState = MutableStateFlow(ProgressState())
    private val state = mutableState.asStateFlow()
    var job: Job? = null

    fun getState(): StateFlow<ProgressState> = state
}
