/*
 * Sets up the Ktor client: installs HttpTimeout through HttpTimeoutConfigurator and hands engine
 * setup to OkHttpEngineConfigurer.
 */
package uz.myid.android.sdk

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpTimeout

internal object HttpClientConfigurer : Function1<HttpClientConfig<OkHttpConfig>, Unit> {
  override fun invoke(config: HttpClientConfig<OkHttpConfig>) {
    config.install(HttpTimeout, HttpTimeoutConfigurator)
    // Redirect responses come back to the caller rather than being followed.
    config.followRedirects = false
    config.engine(OkHttpEngineConfigurer)
  }
}
