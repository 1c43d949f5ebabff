/*
 * Exposes a PassportTextListener as a no-argument function that just calls it.
 */
package uz.myid.android.sdk

private class CallbackAdapter(private val callback: PassportTextListener) : () -> kotlin.Unit {
    override fun invoke() {
        callback.invoke()
    }
}
