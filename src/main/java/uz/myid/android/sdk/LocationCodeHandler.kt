/*
 * Turns a successful HTTP result into the view model's final state. It reads the code query
 * parameter from the response's location header and passes it, with the amount fixed at
 * construction, as a finished result. Any failure is reported instead as an internal exception
 * with code 103.
 */
package uz.myid.android.sdk

import android.net.Uri
import uz.myid.android.sdk.capture.model.MyIdLocale

internal class LocationCodeHandler(private val viewModel: IdentificationViewModel, private val amount: Double) : (SuccessResult) -> Unit {
    override fun invoke(it: SuccessResult) {
        val response = it.response
        // Anything thrown in this block lands in the catch, including a missing location header or
        // a failure inside updateUiState itself.
        try {
            val headerUrl = response.headers["location"]
            val uri = Uri.parse(headerUrl)
            // A missing or empty code query parameter is reported as error 103 below.
            val code = uri.getQueryParameter("code").orEmpty().ifEmpty { error("Code should not be empty") }
            // isDone marks the flow complete, and the original headers and status code are kept
            // alongside the code and amount.
            viewModel.updateUiState(
                isDone = true,
                result = MyIdHttpResponse(MyIdResultModel(code, amount), response.headers, response.statusCode)
            )
        } catch (e: Throwable) {
            var myMessage = "Code should not be empty"
            if (myMessage.isBlank()) {
                myMessage = ErrorMessages.buildInternalErrorMessage(myMessage)
            }

            val message = myMessage.ifEmpty {
                when (SdkConfig.locale) {
                    MyIdLocale.English -> "Invalid request. Call the number 71 5550100."
                    MyIdLocale.Karakalpak -> "Natuwrı soraw. 71 5550100 nomerine telefon etińiz."
                    MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 5550100."
                    MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 71 5550100 занг занед."
                    MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 5550100 raqam orqali bog'laning."
                }
            }

            // The message reported here is the fixed text assigned above, and the cause is left
            // null.
            viewModel.updateUiState(exception = MyIdInternalException(message, 103, null))
        }
    }
}
