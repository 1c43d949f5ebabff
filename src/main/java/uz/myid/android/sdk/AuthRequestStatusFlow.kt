/*
 * Asks the authentication service for the status of a job. The job id is put into a JSON object
 * and encrypted as a JWE with the client's RSA public key. The result is posted to a host chosen
 * by the SDK environment. The encryption runs on Dispatchers.Default, while the request itself is
 * sent from the caller's context. The collector given to collect is handed to both response
 * callbacks.
 */
package uz.myid.android.sdk

import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.jsonwebtoken.Jwts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.data.request.AccessTokenRequest
import uz.myid.android.sdk.data.request.EncryptDataRequest

internal class AuthRequestStatusFlow(private val jobId: String, private val client: EncryptedZipBuilder) {

    suspend fun collect(collector: FlowCollector<Any?>) {
        var clientRequestJson = ""

        val requestBody = AccessTokenRequest(jobId)
        try {
            clientRequestJson = JsonBuilder(
                "job_id" to (requestBody.jobId ?: "")
            ).json.toString()
        } catch (ignored: Throwable) {
            // No action
        }

        // RSA-OAEP-256 wraps the content key and A256CBC-HS512 encrypts the JSON with it. The kid
        // header carries SdkConfig.clientHashId, naming which client key was used.
        val encryptData = withContext(Dispatchers.Default) {
            try {
                val clientPublicKey = RsaPublicKeyParser.parseRsaPublicKey(SdkConfig.clientHash)
                val keyAlgorithm = Jwts.KEY.RSA_OAEP_256
                val contentAlgorithm = Jwts.ENC.A256CBC_HS512

                val encrypted = Jwts.builder()
                    .content(clientRequestJson)
                    .header().keyId(SdkConfig.clientHashId).and()
                    .encryptWith(clientPublicKey, keyAlgorithm, contentAlgorithm)
                    .compact()

                EncryptDataRequest(encrypted)
            } catch (e: Exception) {
                EncryptDataRequest(e.message ?: "")
            }
        }

        val httpClient = client.client

        val response = httpClient.request {
            // This when must cover every MyIdEnvironment value, so a new environment needs a host
            // here before the code compiles.
            val host = when (SdkConfig.environment) {
                MyIdEnvironment.Debug -> "dev.auth-service.example"
                MyIdEnvironment.Production -> "auth-service.example"
            }
            url("https://$host/api/v1/authentication/sdk-authentication-request-status")
            contentType(ContentType.Application.Json)
            header(HttpHeaders.ContentLanguage, SdkConfig.locale.key)
            // The body is the EncryptDataRequest serialized by EncryptDataRequestJson, not the
            // plain job JSON.
            setBody(EncryptDataRequestJson.toEncryptedJson(encryptData))
            method = HttpMethod.Post
        }

        // Both callbacks are built around the same collector that was passed to collect.
        handleResponse(
            response,
            TokenResponseMapper(collector)::invoke,
            ResultEmitter(collector)::invoke
        )
    }
}
