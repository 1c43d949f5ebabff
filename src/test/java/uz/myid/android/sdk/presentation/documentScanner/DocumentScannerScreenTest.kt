/*
 * Robolectric tests that open DocumentScannerScreen directly for each document type with recorded
 * camera frames and read back its activity result. scan() grants the camera permission, builds the
 * activity, then advances the main looper in 100 ms steps, up to 30 steps (3 s), until the screen
 * finishes.
 */
package uz.myid.android.sdk.presentation.documentScanner

import android.Manifest
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocumentScannerScreenTest {

    /** Points the camera at [frames], scans for [type] for up to 3 s; "code document birthDate", or "open". */
    private fun scan(type: String, frames: String): String {
        System.setProperty("myid.camera.frames", frames)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, DocumentScannerScreen::class.java).putExtra("EXTRA_DOCUMENT_TYPE", type)
        val screen = Robolectric.buildActivity(DocumentScannerScreen::class.java, intent).setup().get()
        // Idling stops once the screen is finishing, so the result is read as soon as the screen
        // closes.
        repeat(30) { if (!screen.isFinishing) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // If the screen is still open after 3 s, no document was accepted.
        if (!screen.isFinishing) return "open"
        val data = shadowOf(screen).resultIntent
        // Joins the result code, document number and birth date with spaces, e.g. 2001 AA1234567
        // 15.05.1990; a missing extra prints as null.
        return "${shadowOf(screen).resultCode} ${data.getStringExtra("EXTRA_DOCUMENT_DATA")} ${data.getStringExtra("EXTRA_DATE_OF_BIRTH")}"
    }

    @After
    fun clearFrames() {
        System.clearProperty("myid.camera.frames")
    }

    @Test
    fun eachDocumentGivesItsNumberAndBirthDate() {
        // A passport gives code 2001 with its number and a birth date in dd.MM.yyyy.
        assertEquals("2001 AA1234567 15.05.1990", scan("Passport", "example/frames/passport-mrz"))
        // The two MRZ lines alone, 88 characters.
        assertEquals("2001 AA1234567 15.05.1990", scan("Passport", "src/test/resources/scanner/mrz-only"))
        // ID card frames give their own document number with the same code and date format.
        assertEquals("2001 AD7654321 15.05.1990", scan("IdCard", "src/test/resources/scanner/idcard-qr"))
        // A driver licence gives a 14-digit number in place of a passport number.
        assertEquals("2001 31505900123456 15.05.1990", scan("DriverLicense", "src/test/resources/scanner/driver-license"))
    }

    @Test
    fun anMrzWithAWrongCheckDigitIsNotTaken() {
        // A bad check digit leaves the screen open, with no result.
        assertEquals("open", scan("Passport", "src/test/resources/scanner/mrz-bad-check"))
    }
}
