/*
 * Sends one POST to the authorize-client endpoint and forwards the outcome into a FlowCollector of
 * DataSource, so it can act as a flow builder body. handleResponse gets a body callback and a
 * value callback wrapping the same collector.
 */
package uz.myid.android.sdk

import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpHeaders
import kotlinx.coroutines.flow.FlowCollector
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.data.response.JobResponse

/**
 * Posts the authorize-client request for [oauthId] and hands the response
 * to the collector through the body and value callbacks.
 */
internal class OAuthClientAuthorizeFlow(
    private val clientFactory: EncryptedZipBuilder,
    private val oauthId: String,
    private val authorization: String,
) : suspend (FlowCollector<DataSource>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DataSource>) {
        val httpClient = clientFactory.client
        // The host depends on SdkConfig.environment, and the path is the same for Debug and
        // Production.
        val response = httpClient.post(
            "https://" + when (SdkConfig.environment) {
                MyIdEnvironment.Debug -> "dev-api.example"
                MyIdEnvironment.Production -> "api.example"
            } + "/api/v1/oauth2/authorize-client"
        ) {
            // oauthId goes as the oauth2_id query parameter, authorization is sent verbatim, and
            // the body is empty.
            parameter("oauth2_id", oauthId)
            header(HttpHeaders.Authorization, authorization)
            header(HttpHeaders.ContentLanguage, SdkConfig.locale.key)
            setBody(EmptyContent)
        }
        handleResponse(
            response,
            { collector.collectResponseBody(it) },
            FlowValueCollector(collector)::invoke
        )
    }
}
