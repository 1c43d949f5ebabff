package uz.myid.android.sdk

import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType

import kotlinx.coroutines.flow.FlowCollector

import uz.myid.android.sdk.capture.model.MyIdEnvironment
import uz.myid.android.sdk.data.request.SettingsRequest

internal class FetchSettingsFlow(private val zipBuilder: EncryptedZipBuilder) :
    suspend (FlowCollector<in DataSource>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<in DataSource>
    ) {
        val client = zipBuilder.client

        val response = client.post {
            // The when covers every environment, so any new environment needs its own host here.
            val host = when (SdkConfig.environment) {
                MyIdEnvironment.Debug -> "dev.sdk-host.example"
                MyIdEnvironment.Production -> "sdk-host.example"
            }
            url("https://$host/api/v1/mobile/settings")
            contentType(ContentType.Application.Json)
            header(HttpHeaders.ContentLanguage, SdkConfig.locale.key)
            // Only clientId from this request ends up in the JSON body.
            val request = SettingsRequest(clientId = SdkConfig.clientId)
            // The request is sent as a JSON string; an empty body is used if it can't be built
            val body = try {
                JsonBuilder("client_id" to request.clientId).json.toString()
            } catch (e: Throwable) {
                ""
            }
            setBody(body)
        }

        // Failures go to EmitDataSourceAction and successes to SettingsCollector, both emitting into
        // the same collector.
        handleResponse(response, SettingsCollector(collector)::collect, EmitDataSourceAction(collector))
    }
}
