/*
 * Turns an HTTP settings response into a SettingsResponse and emits it, wrapped with the response,
 * to the flow collector. An empty, invalid or unparsable body still emits the defaults.
 */
package uz.myid.android.sdk

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

import kotlinx.coroutines.flow.FlowCollector

import org.json.JSONException
import org.json.JSONObject

import uz.myid.android.sdk.data.response.SettingsResponse

internal class SettingsCollector(
    private val collector: FlowCollector<in DataSource>
) {

    suspend fun collect(response: HttpResponse) {
        val body = response.bodyAsText()

        // Defaults are an empty sign key, project number 0 and the current time in milliseconds.
        var settings = SettingsResponse("", 0, System.currentTimeMillis())

        try {
            if (!body.isNullOrEmpty() && JsonTimeUtils.isValidJson(body)) {
                val jsonObject = JSONObject(body)

                settings = SettingsResponse(
                    signKey = jsonObject.optString("sign_key", "").orEmpty(),
                    cloudProjectNumber = jsonObject.optLong("cloud_project_number", 0L),
                    serverTimestamp = jsonObject.optLong(
                        "server_timestamp",
                        System.currentTimeMillis() / 1000L
                    ) * 1000L
                )
            }
        } catch (e: JSONException) {
            // Malformed settings keep the defaults
        }

        collector.emit(
            response.wrapResponse(settings)
        )
    }
}
