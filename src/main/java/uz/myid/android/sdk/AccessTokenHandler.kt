/*
 * Handles the answer to an access-token request and picks one of three paths from it. A 202
 * Accepted status sends the held job response back into identification. A missing or empty token
 * turns into an error state on the view model. Otherwise the token is passed on to fetch OAuth
 * data in a coroutine.
 */
package uz.myid.android.sdk

import androidx.lifecycle.viewModelScope

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.launch

import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.data.response.AccessTokenResponse
import uz.myid.android.sdk.data.response.JobResponse

internal class AccessTokenHandler(
    private val viewModel: IdentificationViewModel,
    private val response: JobResponse
) {
    operator fun invoke(result: SuccessResult) {
        val data = (result.response.data as AccessTokenResponse?)
        val accessToken = data?.accessToken

        when {
            // This status is checked first, so a 202 restarts identification even when the body
            // carries a token.
            result.response.statusCode == HttpStatusCode.Accepted ->
                viewModel.startIdentification(response, false)

            accessToken.isNullOrEmpty() -> {
                // The server's note is used when it is not blank, otherwise a built internal-error
                // text; the code falls back to 103 when none is sent.
                val exception = MyIdInternalException(
                    message = data?.resultNote.orEmpty()
                        .ifBlank { ErrorMessages.buildInternalErrorMessage(data?.resultNote) }
                        .ifEmpty {
                            when (SdkConfig.locale) {
                                MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 00 0000000 raqam orqali bog'laning."
                                MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 00 0000000."
                                MyIdLocale.English -> "Invalid request. Call the number 00 0000000."
                                MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 00 0000000 занг занед."
                                MyIdLocale.Karakalpak -> "Natuwrı soraw. 00 0000000 nomerine telefon etińiz."
                            }
                        },
                    code = data?.resultCode ?: 103,
                    null
                )
                viewModel.updateUiState(exception = exception)
            }

            else -> {
                // The token is sent with the Bearer scheme, and the comparison score defaults to
                // 0.0 when absent.
                val token = "Bearer $accessToken"
                // The fetch runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                viewModel.viewModelScope.launch {
                    OAuthTokenFetcher(viewModel, token, data?.comparison ?: 0.0).fetch()
                }
            }
        }
    }
}
