/*
 * Suspends the calling coroutine for 1000 milliseconds on each invocation.
 */
package uz.myid.android.sdk

import kotlinx.coroutines.delay

internal class DelayOneSecondTask {
    suspend operator fun invoke(attempts: Long) {
        delay(1000L)
    }
}
