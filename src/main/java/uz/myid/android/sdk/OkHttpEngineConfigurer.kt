/*
 * Makes the Ktor OkHttp engine use the OkHttpClient returned by OkHttpClientProvider.create().
 */
package uz.myid.android.sdk

import io.ktor.client.engine.okhttp.OkHttpConfig

internal object OkHttpEngineConfigurer : Function1<OkHttpConfig, Unit> {
  override fun invoke(config: OkHttpConfig) {
    config.preconfigured = OkHttpClientProvider.create()
  }
}
