/*
 * Robolectric test of passport scanning from the auth form. The camera is fed recorded frames
 * named by the myid.camera.frames property, the scan button inside the passport field is tapped,
 * and the scanned document number and birth date must appear in the form.
 */
package uz.myid.android.sdk.presentation.auth

import android.widget.ImageButton
import androidx.core.view.children
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner

@RunWith(RobolectricTestRunner::class)
class AuthScanTest {

    /**
     * The frames property is global to the JVM, so it is cleared after each test to keep it from
     * leaking into later tests.
     */
    @After
    fun clearFrames() {
        System.clearProperty("myid.camera.frames")
    }

    /** The start's check: the scan button, the camera at example/frames/passport-mrz, the form filled. */
    @Test
    fun scanningAPassportFillsTheForm() {
        System.setProperty("myid.camera.frames", "example/frames/passport-mrz")
        HostRunner.start(HostRunner.config())
        HostRunner.runUntil(10_000) { HostRunner.top is AuthScreen }
        val auth = HostRunner.top as AuthScreen
        // single() fails unless the passport field's layout holds exactly one ImageButton, the
        // scan button.
        auth.inputPassport.inputLayout.children.filterIsInstance<ImageButton>().single().performClick()
        // Waits until the scanner has returned to this same AuthScreen instance and the birth date
        // field is filled.
        HostRunner.runUntil(30_000) { HostRunner.top === auth && !auth.inputDob.editTextOf().text.isNullOrEmpty() }
        assertEquals("AA1234567", auth.inputPassport.editTextOf().text.toString())
        assertEquals("15.05.1990", auth.inputDob.editTextOf().text.toString())
    }
}
