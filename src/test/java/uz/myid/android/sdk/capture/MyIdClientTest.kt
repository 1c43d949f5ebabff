/*
 * Robolectric tests of the SDK entry point. Starting the host reaches AuthScreen, an empty client
 * hash comes back through onError with code 103, and dispatchResultCode maps result codes to
 * listener calls using MyIdResultHolder.
 */
package uz.myid.android.sdk.capture

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.presentation.auth.AuthScreen

@RunWith(RobolectricTestRunner::class)
class MyIdClientTest {

    @Test
    fun startReachesAuthScreen() {
        HostRunner.start(HostRunner.config())
        HostRunner.runUntil(30_000) { HostRunner.top is AuthScreen }
        assertTrue(HostRunner.top is AuthScreen)
    }

    @Test
    fun emptyClientHashComesBackAsError() {
        // An empty clientHash overrides the example config; the string compared below is the
        // callback text that runUntil returns.
        HostRunner.start(HostRunner.config("clientHash" to ""))
        assertEquals(
            "onError message=\"Client Hash should not be empty\" code=103",
            HostRunner.runUntil(30_000)
        )
    }

    @Test
    fun dispatchResultCodeBranches() {
        val calls = mutableListOf<String>()
        val listener = object : MyIdResultListener {
            override fun onSuccess(result: MyIdResult) { calls += "success ${result.code}" }
            override fun onError(exception: MyIdException) { calls += "error ${exception.code}" }
            override fun onUserExited() { calls += "exited" }
        }
        MyIdResultHolder.result = MyIdResult("abc", 0.9)
        MyIdResultHolder.exception = MyIdException("failed", 103)
        // With both holders set, 100 gives success with the held result, 102 gives an error with
        // code 102, 103 gives an error with code 103, and 0 gives exited.
        listOf(100, 102, 103, 0).forEach { dispatchResultCode(it, listener) }
        // Clearing the holders shows that the success and error branches depend on them.
        MyIdResultHolder.result = null
        MyIdResultHolder.exception = null
        // With nothing held, 100 and 103 each fall back to exited instead of success or error.
        listOf(100, 103).forEach { dispatchResultCode(it, listener) }
        assertEquals(listOf("success abc", "error 102", "error 103", "exited", "exited", "exited"), calls)
    }
}
