/*
 * Forwards a Play Integrity standard token to the callback as its first argument, with null as the
 * second.
 */
package uz.myid.android.sdk

import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityToken

internal class IntegrityTokenCallback(
  private val callback: (String?, String?) -> Unit,
) : Function1<StandardIntegrityToken, Unit> {
  override fun invoke(response: StandardIntegrityToken) {
    callback(response.token(), null)
  }
}
