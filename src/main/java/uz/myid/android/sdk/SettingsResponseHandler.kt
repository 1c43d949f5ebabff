/*
 * Passes the data of a successful result to viewModel.applySettings. The cast fails unless the
 * data is a SettingsResponse.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.data.response.SettingsResponse

internal class SettingsResponseHandler(
    private val viewModel: VerificationViewModel
) : ((SuccessResult) -> Unit) {
    override fun invoke(result: SuccessResult) {
        viewModel.applySettings(
            result = result.response.data as SettingsResponse
        )
    }
}
