/*
 * Passes every timerState value to IdentificationAdviceUpdater.update. collectLatest cancels an
 * unfinished update when a newer state arrives.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.flow.collectLatest

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class StateObserver(
    private val screen: IdentificationScreen,
) {
    suspend fun observe() {
        screen.viewModel.timerState.collectLatest(IdentificationAdviceUpdater(screen)::update)
    }
}
