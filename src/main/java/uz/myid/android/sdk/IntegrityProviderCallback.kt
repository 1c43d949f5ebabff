/*
 * Works as a callback that receives a Play Integrity token provider. It stores the provider in the
 * holder before it calls onReady, so onReady can already read holder.tokenProvider.
 */
package uz.myid.android.sdk

import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider

internal class IntegrityProviderCallback(
    private val holder: IntegrityChecker,
    private val onReady: () -> Unit
) : (StandardIntegrityTokenProvider) -> Unit {
    override fun invoke(provider: StandardIntegrityTokenProvider) {
        holder.tokenProvider = provider
        onReady.invoke()
    }
}
