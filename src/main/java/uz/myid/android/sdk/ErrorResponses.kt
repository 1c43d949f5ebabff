/*
 * Builds MyIdInternalException errors whose text is localized by SdkConfig.locale, either for a
 * failed request or for a thrown cause that is then wrapped in a FailureResult. Network failures
 * get a fixed localized connection message, while other causes go through
 * ErrorMessages.buildInternalErrorMessage. Code 103 is used wherever no HTTP code is supplied.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.capture.model.MyIdLocale
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ErrorResponses {

    fun createRequestError(errorMessage: String?, httpCode: Int?): MyIdInternalException {
        // A null or blank errorMessage is replaced by buildInternalErrorMessage's output for that
        // same input; a non-blank message passes through unchanged.
        val message = errorMessage.orEmpty().ifBlank { ErrorMessages.buildInternalErrorMessage(errorMessage) }
        // The hard-coded localized text is used only when the previous step still yields an empty
        // string.
        val fallback = if (message.isNotEmpty()) message else when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 55 5550100 raqam orqali bog'laning."
            MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 55 5550100."
            MyIdLocale.English -> "Invalid request. Call the number 55 5550100."
            MyIdLocale.Karakalpak -> "Natuwrı soraw. 55 5550100 nomerine telefon etińiz."
            MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 55 5550100 занг занед."
        }
        // A missing httpCode falls back to 103, the same code toFailure always uses.
        return MyIdInternalException(fallback, httpCode ?: 103, null)
    }

    fun toFailure(cause: Throwable): FailureResult {
        // UnknownHostException is an IOException subclass, so it must be matched first to get the
        // message without details; the next branch then covers every other IOException and appends
        // cause.message in parentheses.
        val error = when (cause) {
            is UnknownHostException -> MyIdInternalException(
                when (SdkConfig.locale) {
                    MyIdLocale.Uzbek -> "Internet aloqangizni tekshiring va qaytadan urinib ko'ring."
                    MyIdLocale.Russian -> "Просим проверить интернет соединение и повторить снова."
                    MyIdLocale.English -> "Connection error. Please try again later."
                    MyIdLocale.Karakalpak -> "Baylanıs qáteligi. Keypirekte qaytadan urınıp kóriń."
                    MyIdLocale.Tajik -> "Хатогии пайвастшавӣ. Лутфан, баъдтар бори дигар кӯшиш кунед."
                },
                103,
                null,
            )
            is SocketTimeoutException, is ConnectException, is IOException -> MyIdInternalException(
                when (SdkConfig.locale) {
                    MyIdLocale.Uzbek -> "Internet aloqangizni tekshiring va qaytadan urinib ko'ring. (${cause.message})"
                    MyIdLocale.Russian -> "Просим проверить интернет соединение и повторить снова. (${cause.message})"
                    MyIdLocale.English -> "Connection error. Please try again later. (${cause.message})"
                    MyIdLocale.Karakalpak -> "Baylanıs qáteligi. Keypirekte qaytadan urınıp kóriń. (${cause.message})"
                    MyIdLocale.Tajik -> "Хатогии пайвастшавӣ. Лутфан, баъдтар бори дигар кӯшиш кунед. (${cause.message})"
                },
                103,
                null,
            )
            else -> MyIdInternalException(ErrorMessages.buildInternalErrorMessage(cause.message), 103, null)
        }
        return FailureResult(error)
    }
}
