/*
 * A suspend block that ignores its coroutine scope and simply runs the stored callback.
 */
package uz.myid.android.videosdk

import kotlinx.coroutines.CoroutineScope

class NoArgCallbackLambda(
    private val callback: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        callback.invoke()
    }

}
