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

    private fun start(frames: String, passport: String = "AA1234567", birthDate: String = "01.01.1990") {
        System.setProperty("myid.camera.frames", "example/frames/$frames")
        HostRunner.start(HostRunner.config("entryType" to "VideoIdentification", "passport" to passport, "birthDate" to birthDate))
    }

    private fun shown(id: Int): Boolean = (HostRunner.top as? VideoIdentificationScreen)?.findViewById<View>(id)?.visibility == View.VISIBLE

    @Test
    fun knownFaceFarThenNearIsSuccess() {
        start("known-far-near")
        val callback = HostRunner.runUntil(90_000)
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
        // The known face in front of the camera for the other person: their faces don't match.
        start("known-far-near", "AB7654321", "15.06.1985")
        HostRunner.runUntil(90_000) { shown(R.id.contentAdvice) }
        assertTrue(shown(R.id.contentAdvice))
        val screen = HostRunner.top as VideoIdentificationScreen
        assertEquals(View.VISIBLE, screen.contentAdvice.buttonTryAgain.visibility)
    }
}
