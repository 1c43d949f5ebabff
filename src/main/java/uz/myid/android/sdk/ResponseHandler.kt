package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import org.json.JSONObject
import uz.myid.android.sdk.capture.model.MyIdLocale

/**
 * Status-code based response handling.
 *
 * - 2xx -> [onSuccess]
 * - 307 -> [onSuccess]
 * - 4xx -> [onFailure]
 * - 3xx / 5xx -> [onFailure]
 */
suspend fun handleResponse(
    response: HttpResponse,
    onSuccess: suspend (HttpResponse) -> Unit,
    onFailure: suspend (FailureResult) -> Unit
): HttpResponse {
    val code = response.status.value
    when {
        // 307 is tested before the 300..399 branch below, so it reaches onSuccess. Moving it after
        // that branch would report it as a failure.
        code == 307 -> onSuccess(response)
        code in 200..299 -> onSuccess(response)
        code in 400..499 -> {
            // 429 carries a retry TTL and error code 122. Other 4xx codes use the detail field
            // with code 103.
            if (response.status == HttpStatusCode.TooManyRequests) {
                onFailure(FailureResult(parseRetryError(response.bodyAsText())))
            } else {
                onFailure(FailureResult(parseDetailError(response.bodyAsText())))
            }
        }
        code in 300..399 || code in 500..599 -> {
            val body = response.bodyAsText()
            onFailure(FailureResult(ErrorResponses.createRequestError(body, code)))
        }
        else -> Unit
    }
    // The response is returned in every case, including codes outside 200..599 that call neither
    // callback.
    return response
}

/** Wraps a decoded body into a [SuccessResult] carrying the response headers and status. */
fun <T> HttpResponse.wrapResponse(value: T): SuccessResult =
    SuccessResult(MyIdHttpResponse(value, headers, status))

/**
 * Parse a 429 error body.
 *
 * With a positive TTL, a multi-line formatted message is returned (122);
 * no TTL gives a plain message (122); an unparsable body (103).
 */
private fun parseRetryError(body: String): MyIdInternalException = try {
    when {
        body.isNotEmpty() && JsonTimeUtils.isValidJson(body) -> {
            // A missing ttl reads as 0, so it takes the plain-message path below.
            val ttl = JSONObject(body).optLong("ttl", 0L)
            if (ttl > 0L) {
                val message = """
                                ${ErrorMessages.getUnavailableMessage()}
                                ${ErrorMessages.buildRetryMessage(JsonTimeUtils.formatDuration(ttl))}
                            """.trimIndent()
                MyIdInternalException(message = message, code = 122, ttl = ttl)
            } else {
                MyIdInternalException(message = internalMessage(body), code = 122, ttl = null)
            }
        }
        else -> MyIdInternalException(message = internalMessage(body), code = 122, ttl = null)
    }
} catch (e: Throwable) {
    // Any failure while parsing the body gives code 103 instead of 122.
    MyIdInternalException(message = "Ban parse error", code = 103, ttl = null)
}

/** Parse for other 4xx: the `detail` field, else the body text. */
private fun parseDetailError(body: String): MyIdInternalException = try {
    val message = if (body.isNotEmpty() && JsonTimeUtils.isValidJson(body)) {
        // A missing or empty detail falls back to the whole body text.
        JSONObject(body).optString("detail", "").ifEmpty { body }
    } else body
    MyIdInternalException(message = internalMessage(message), code = 103, ttl = null)
} catch (e: Throwable) {
    MyIdInternalException(message = "Parse error", code = 103, ttl = null)
}

/**
 * Final internal-error message: use the original error string, the generic error if blank,
 * and a localized fallback when that too is empty.
 */
private fun internalMessage(message: String): String {
    // A non-blank message passes through unchanged. Only a blank one is replaced, and the
    // localized text is the last resort.
    val base = if (message.isBlank()) {
        ErrorMessages.buildInternalErrorMessage(message)
    } else message
    return base.ifEmpty { localizedFallback() }
}

/** Localized internal-error message based on the active locale. */
private fun localizedFallback(): String = when (SdkConfig.locale) {
    MyIdLocale.Uzbek ->
        "Barcha kerakli parametrlar so'rovda yuborilmadi. 00 0000000 raqam orqali bog'laning."
    MyIdLocale.Karakalpak ->
        "Natuwrı soraw. 00 0000000 nomerine telefon etińiz."
    MyIdLocale.Tajik ->
        "Дархости беэътибор. Ба рақами 00 0000000 занг занед."
    MyIdLocale.English ->
        "Invalid request. Call the number 00 0000000."
    MyIdLocale.Russian ->
        "В запросе не переданы необходимые параметры. Обратитесь по номер 00 0000000."
}
