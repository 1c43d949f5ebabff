/*
 * A callback that does nothing, for places that need a Function0.
 */
package uz.myid.android.sdk

internal object NoOpAction : Function0<Unit> {
  override fun invoke() = Unit
}
