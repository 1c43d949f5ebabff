/*
 * Handles a successful auth response by reading the oauth2_id query parameter from its location
 * header. It stores that value as the view model's authId and then launches SubmitJobLambda in the
 * view model's scope with the captured images, face mesh, integrity data and sensor count. If
 * parsing fails, the UI state instead receives a MyIdInternalException.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.capture.model.MyIdLocale

internal class OAuthRedirectHandler(
    private val viewModel: IdentificationViewModel,
    private val context: Context,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap?,
    private val facemesh: String?,
    private val integrityToken: String?,
    private val playVerdictErrorCode: String?,
    private val sensorEventChangedCount: Int
) : Function1<SuccessResult, Unit> {
    override operator fun invoke(response: SuccessResult) {
        // Ktor's header lookup yields null when there is no location header. Android's Uri.parse
        // then throws a NullPointerException, which lands in onFailure.
        val oauthValue = response.response.headers["location"]
        runCatching {
            val uri = Uri.parse(oauthValue)
            val authId = uri.getQueryParameter("oauth2_id")
            // A missing oauth2_id parameter does not count as a failure: authId becomes an empty
            // string and submission still starts.
            viewModel.authId = authId ?: ""
            // launch returns at once, so exceptions thrown inside the submit job are not caught by
            // this runCatching.
            viewModel.viewModelScope.launch {
                SubmitJobLambda(sensorEventChangedCount, context, farImage, nearImage, integrityToken, playVerdictErrorCode, facemesh, viewModel)()
            }
        }.onFailure {
            var message = "Auth ID should not be empty"
            if (message.isBlank()) {
                message = ErrorMessages.buildInternalErrorMessage(message)
            }
            // Localized default when no message is available
            if (message.isEmpty()) {
                message = when (SdkConfig.locale) {
                    MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 0000000 raqam orqali bog'laning."
                    MyIdLocale.Karakalpak -> "Natuwrı soraw. 71 0000000 nomerine telefon etińiz."
                    MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 71 0000000 занг занед."
                    MyIdLocale.English -> "Invalid request. Call the number 71 0000000."
                    MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 0000000."
                }
            }
            // Any failure in the block above ends here, with 103 and null passed as the
            // exception's other arguments.
            viewModel.updateUiState(
                exception = MyIdInternalException(message, 103, null)
            )
        }
    }
}
