/*
 * Resumes the waiting coroutine with true when the received list has items, and with false for a
 * null or empty list.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.CancellableContinuation

internal class NonEmptyListResumer(private val continuation: CancellableContinuation<Boolean>) :
    (List<*>?) -> Unit {
    override fun invoke(items: List<*>?) {
        val result = Result.success(!(items == null || items.isEmpty()))
        continuation.resumeWith(result)
    }
}
