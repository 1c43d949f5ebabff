/*
 * Robolectric tests of IdentificationScreen. A preset passport and birth date skip the form, and
 * recorded frames feed the camera. The known face succeeds with the server's code, a redirect
 * without a code is error 103, another or a restricted person gets the advice panel, the guidance
 * text follows the frames, and a denied camera is error 102. Which outcome comes back is chosen by
 * the passport and birth date pair.
 */
package uz.myid.android.sdk.presentation.identification

import android.view.View
import android.widget.TextView
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner
import uz.myid.android.sdk.LocationCodeHandler
import uz.myid.android.sdk.MyIdHttpResponse
import uz.myid.android.sdk.R
import uz.myid.android.sdk.SuccessResult

@RunWith(RobolectricTestRunner::class)
class IdentificationScreenTest {

    /**
     * The cast fails if another activity is on top, so use this only once the screen is open.
     */
    private val screen get() = HostRunner.top as IdentificationScreen

    /** Starts the host for this person and frames; returns once IdentificationScreen is open. */
    private fun start(frames: String, passport: String = "AA1234567", birthDate: String = "01.01.1990", grantCamera: Boolean = true) {
        System.setProperty("myid.camera.frames", "example/frames/$frames")
        HostRunner.start(HostRunner.config("passport" to passport, "birthDate" to birthDate), grantCamera)
    }

    private fun message() = (HostRunner.top as? IdentificationScreen)?.findViewById<TextView>(R.id.tvMessage)?.text?.toString()

    @Test
    fun knownFaceEndsInOnSuccessWithTheServerVerdict() {
        start("known")
        val callback = HostRunner.runUntil(60_000).orEmpty()
        // A match must carry a 32-character lowercase hex code and a comparison of exactly 1.0.
        assertTrue(callback, callback.matches(Regex("onSuccess code=[0-9a-f]{32} comparison=1\\.0 portrait=480x640")))
    }

    @Test
    fun aRedirectWithoutACodeIsError103() {
        start("noface")
        // Waits for the live preview so the screen's viewModel is in place before the redirect is
        // injected.
        HostRunner.runUntil(30_000) { (HostRunner.top as? IdentificationScreen)?.findViewById<View>(R.id.contentPreview)?.isShown == true }
        // The redirect's location header has no code query parameter.
        val redirect = headersOf("location", "https://sdk-host.example/api/v1/oauth2/callback")
        // LocationCodeHandler is called directly with comparison 1.0 and a 307 response with no
        // body, bypassing the network; the missing code must end in onError.
        LocationCodeHandler(screen.viewModel, 1.0)(SuccessResult(MyIdHttpResponse(null, redirect, HttpStatusCode.TemporaryRedirect)))
        assertEquals("onError message=\"Code should not be empty\" code=103", HostRunner.runUntil(10_000))
    }

    @Test
    fun anotherPersonsFaceShowsTheAdviceAndTryAgainRestartsCapture() {
        // The known face with another person's passport and birth date stands for a face that does
        // not match.
        start("known", passport = "AB7654321", birthDate = "15.06.1985")
        HostRunner.runUntil(60_000) { (HostRunner.top as? IdentificationScreen)?.contentAdvice?.isShown == true }
        with(screen.contentAdvice) {
            assertEquals("Failed to confirm liveness", adviceTitle.text.toString())
            assertEquals(View.VISIBLE, buttonTryAgain.visibility)
            buttonTryAgain.performClick()
        }
        // Try again hides the advice and brings the camera preview back.
        HostRunner.runUntil(10_000) { screen.findViewById<View>(R.id.contentPreview).isShown }
        assertTrue(screen.findViewById<View>(R.id.contentPreview).isShown)
    }

    @Test
    fun guidanceForNoFaceAndSeveralFaces() {
        // With several faces the largest one is guided; in these frames each face is small.
        listOf("noface" to "Make sure your face is in the dedicated space", "several" to "Get closer to the camera").forEach { (frames, expected) ->
            start(frames)
            // The predicate is never true, so runUntil waits out its whole limit and lets the
            // guidance settle before the message is read.
            HostRunner.runUntil(5_000) { false }
            // The frames name is the assertion message, showing which set failed.
            assertEquals(frames, expected, message())
        }
    }

    @Test
    fun restrictedPersonGetsTheRestrictionPanelWithExitOnly() {
        // This passport and birth date stand for a person whose access is restricted.
        start("known", passport = "AC1112223", birthDate = "20.03.1992")
        HostRunner.runUntil(60_000) { (HostRunner.top as? IdentificationScreen)?.contentAdvice?.isShown == true }
        with(screen.contentAdvice) {
            assertEquals("ACCESS RESTRICTED", adviceTitle.text.toString())
            // Restricted access offers no retry: only the exit button shows.
            assertEquals(View.GONE, buttonTryAgain.visibility)
            assertEquals(View.VISIBLE, buttonExit.visibility)
        }
    }

    @Test
    fun deniedCameraIsError102() {
        start("known", grantCamera = false)
        assertEquals("onError message=\"Camera access denied.\" code=102", HostRunner.runUntil(30_000))
    }
}
