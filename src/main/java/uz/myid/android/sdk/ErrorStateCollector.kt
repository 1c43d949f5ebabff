/*
 * Turns a completion result into a ProgressState. A null error sets isCompletedTimeout; any error
 * sets a default ProgressState.
 */
package uz.myid.android.sdk

class ErrorStateCollector(private val stateHolder: StateHolder) {

    fun collect(error: Throwable?) {
        stateHolder.mutableState.value = if (error == null) {
            // finish state
            ProgressState(isCompletedTimeout = true)
        } else {
            // error state
            ProgressState()
        }
    }

}
