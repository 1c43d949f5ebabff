/*
 * A suspend block that ignores its scope and hands the stored throwable's message, which may be
 * null, to the callback.
 */
package uz.myid.android.videosdk

import kotlinx.coroutines.CoroutineScope

class ErrorMessageLambda(
    private val callback: (String?) -> Unit,
    private val error: Throwable
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.invoke(error.message)
    }
}
