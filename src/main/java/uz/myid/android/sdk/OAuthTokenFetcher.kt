/*
 * Runs the OAuth client-authorize flow for the view model's client and authId with the given
 * access token. flowOn moves only the upstream flow and its ErrorEmitter catch onto the IO
 * dispatcher, while collection stays in the caller's context. collectLatest cancels unfinished
 * handling when a newer value arrives.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class OAuthTokenFetcher(
    private val viewModel: IdentificationViewModel,
    private val accessToken: String,
    private val timeoutSeconds: Double
) {
    suspend fun fetch() {
        val client = viewModel.dependency.value
        val clientId = viewModel.authId
        val params = OAuthClientAuthorizeFlow(client, clientId, accessToken)

        flow(params)
            .catch(ErrorEmitter())
            .flowOn(Dispatchers.IO)
            .collectLatest(ValueCollectorCoroutine(viewModel, timeoutSeconds)::collect)
    }
}
