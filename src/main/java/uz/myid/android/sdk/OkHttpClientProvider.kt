package uz.myid.android.sdk

import okhttp3.OkHttpClient

/**
 * The OkHttp client behind the SDK's Ktor client; Ktor's HttpTimeout sets the timeouts.
 */
internal object OkHttpClientProvider {
    fun create(): OkHttpClient = OkHttpClient.Builder().build()
}
