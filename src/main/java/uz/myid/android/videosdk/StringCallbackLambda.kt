/*
 * A suspend block that ignores its scope and passes the stored message, which may be null, to the
 * callback.
 */
package uz.myid.android.videosdk

import kotlinx.coroutines.CoroutineScope

class StringCallbackLambda(
    private val callback: (String?) -> Unit,
    private val message: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.invoke(message)
    }

}
