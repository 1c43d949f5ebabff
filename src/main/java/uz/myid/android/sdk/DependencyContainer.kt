package uz.myid.android.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The auth screen's data layer: the settings request over the SDK's HTTP client.
 */
internal class DependencyContainer {
    val repository by lazy { Repository(RepositoryProvider()) }

    class Repository(private val builder: EncryptedZipBuilder) {
        /** One settings call: a SuccessResult with SettingsResponse data, or a FailureResult. */
        suspend fun loadSettings(): DataSource =
            flow(FetchSettingsFlow(builder)).catch(ErrorEmitter()).flowOn(Dispatchers.IO).first()
    }
}
