/*
 * Builds a new Ktor HttpClient on the OkHttp engine for each call, configured by
 * HttpClientConfigurer.
 */
package uz.myid.android.sdk

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

internal object HttpClientFactory : Function0<HttpClient> {
  override fun invoke(): HttpClient {
    return HttpClient(OkHttp, HttpClientConfigurer)
  }
}
