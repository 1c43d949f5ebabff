package uz.myid.android.sdk

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

internal object HttpClientConfigurer : Function1<HttpClientConfig<*>, Unit> {
  override fun invoke(config: HttpClientConfig<*>) {
    config.install(HttpTimeout, HttpTimeoutConfigurer)
    // Redirect responses reach the caller as they are and are not followed.
    config.followRedirects = false
    config.engine(OkHttpEngineConfigurer)
  }
}
