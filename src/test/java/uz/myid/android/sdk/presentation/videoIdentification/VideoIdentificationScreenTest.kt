/*
 * Runs the video identification screen under Robolectric on recorded camera frames and checks the
 * outcome, which is either the host callback string or which content panel becomes visible. Each
 * test points the frame-file camera at a folder and starts the host with a fixed passport and
 * birth date. It then runs for a time budget in milliseconds, in some tests until a condition
 * holds.
 */
package uz.myid.android.sdk.presentation.videoIdentification

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner
import uz.myid.android.sdk.R

@RunWith(RobolectricTestRunner::class)
class VideoIdentificationScreenTest {

    private fun start(frames: String, grantCamera: Boolean = true) {
        // Must be set before the host starts, because the camera lists the folder's files once,
        // when it is bound.
        System.setProperty("myid.camera.frames", "example/frames/$frames")
        HostRunner.start(HostRunner.config("entryType" to "VideoIdentification", "passport" to "AA1234567", "birthDate" to "01.01.1990"), grantCamera)
    }

    private fun shown(id: Int): Boolean = (HostRunner.top as? VideoIdentificationScreen)?.findViewById<View>(id)?.visibility == View.VISIBLE

    @Test
    fun knownFaceFarThenNearIsSuccess() {
        start("known-far-near")
        val callback = HostRunner.runUntil(90_000)
        // The callback doubles as the failure message, and the second check rejects an empty code:
        // for example, "onSuccess code= " fails.
        assertTrue(callback, callback!!.startsWith("onSuccess code=") && !callback.contains("code= "))
    }

    @Test
    fun turnedHeadShowsTheGuide() {
        start("turned-far-near")
        HostRunner.runUntil(90_000) { shown(R.id.contentGuide) }
        assertTrue(shown(R.id.contentGuide))
    }

    @Test
    fun someoneElsesFaceShowsTheAdvice() {
        // The other person's face in front of the camera for the known person: they don't match.
        start("other-far-near")
        HostRunner.runUntil(90_000) { shown(R.id.contentAdvice) }
        assertTrue(shown(R.id.contentAdvice))
        val screen = HostRunner.top as VideoIdentificationScreen
        assertEquals("Failed to confirm liveness", screen.contentAdvice.adviceTitle.text.toString())
        assertEquals(View.VISIBLE, screen.contentAdvice.buttonTryAgain.visibility)
    }

    @Test
    fun deniedCameraIsError102() {
        start("known-far-near", grantCamera = false)
        assertEquals("onError message=\"Camera access denied.\" code=102", HostRunner.runUntil(30_000))
    }
}
