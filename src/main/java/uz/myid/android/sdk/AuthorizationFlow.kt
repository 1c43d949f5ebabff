/*
 * Requests an OAuth2 authorization code for a client from the identity service and passes the
 * outcome into the calling flow. It uses the HTTP client owned by the given builder.
 */
package uz.myid.android.sdk

import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.flow.FlowCollector
import uz.myid.android.sdk.capture.model.MyIdEnvironment

internal suspend fun FlowCollector<Any?>.authorize(
    builder: EncryptedZipBuilder,
    clientId: String
) {
    val client = builder.client
    val response = client.get {
        // The host depends only on the configured environment. The request language comes from the
        // configured locale key.
        val baseUrl = when (SdkConfig.environment) {
            MyIdEnvironment.Debug -> "dev.identity.example"
            MyIdEnvironment.Production -> "identity.example"
        }
        url("https://$baseUrl/api/v1/oauth2/authorization")
        header(HttpHeaders.ContentLanguage, SdkConfig.locale.key)
        parameter("client_id", clientId)
        parameter("response_type", "code")
        parameter("scope", "address,contacts,doc_data,common_data")
        parameter("method", "strong")
    }
    handleResponse(
        response,
        { collectResponseBody(it) },
        { emit(it) }
    )
}
