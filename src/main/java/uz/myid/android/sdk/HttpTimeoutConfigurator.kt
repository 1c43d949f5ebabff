/*
 * Ktor HttpTimeout settings: a whole request may last 50 seconds and connecting may take 10
 * seconds.
 */
package uz.myid.android.sdk

import io.ktor.client.plugins.HttpTimeoutConfig

object HttpTimeoutConfigurator : (HttpTimeoutConfig) -> Unit {
    override operator fun invoke(config: HttpTimeoutConfig) {
        with(config) {
            requestTimeoutMillis = 50000
            connectTimeoutMillis = 10000
        }
    }
}
