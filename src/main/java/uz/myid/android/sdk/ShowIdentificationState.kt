/*
 * Shows an IdentificationState on the identification screen. The loading message is always set
 * first. After that, only one branch runs, in this order: loading, then an error, then success.
 */
package uz.myid.android.sdk

import android.content.Intent

import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class ShowIdentificationState(private val screen: IdentificationScreen) {

    suspend operator fun invoke(uiState: IdentificationState) {
        screen.contentLoading.setMessage(uiState.loadingMessage)
        if (uiState.loading) {
            screen.showLoading()
        } else if (uiState.exception != null) {
            screen.handleError(uiState.exception)
        } else if (uiState.succeeded) {
            // On success with a result model, a Loading event is sent first and the result is
            // stored in MyIdResultHolder. Then code 100 and an empty Intent are returned, and the
            // screen closes.
            val data = uiState.response?.data as MyIdResultModel?
            if (data != null) {
                screen.viewModel.handleEvent(Loading.INSTANCE)
                MyIdResultHolder.result = MyIdResult(data.code, data.comparison)
                screen.setResult(100, Intent())
                screen.finish()
            } else if (screen.canExit) {
                screen.finish()
            }
        }
    }
}
