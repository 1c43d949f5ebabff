/*
 * Builds a flow from FetchSettingsFlow over the view model's lazily resolved dependency, recovers
 * upstream errors with FlowErrorRecoveryLambda, and hands each value to CollectStateAction.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Collects the loading flow on the IO dispatcher, handling only its latest value. */
internal class LoadDataCollector(private val viewModel: VerificationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = flow(FetchSettingsFlow(viewModel.lazyDependency.value))
            .catch(FlowErrorRecoveryLambda())
            .flowOn(Dispatchers.IO)
        flow.collectLatest(CollectStateAction(viewModel))
    }
}
