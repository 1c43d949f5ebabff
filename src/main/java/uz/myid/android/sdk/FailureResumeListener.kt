/*
 * Turns a failed Play Services task into a plain false result: on failure it resumes the waiting
 * coroutine with false, so the caller sees false and not an exception.
 */
package uz.myid.android.sdk

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation

internal class FailureResumeListener(private val continuation: CancellableContinuation<Boolean>) :
    OnFailureListener {
    override fun onFailure(it: Exception) {
        val result = Result.success(false)
        continuation.resumeWith(result)
    }
}
