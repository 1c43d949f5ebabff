/*
 * Robolectric tests of AuthScreen. They cover server settings stored in MyIdResultHolder, the
 * server's error text for an unknown client, passport and birth date validation that gates the
 * Continue button, and presets or an SDK hash that skip the form. The helpers read views by id
 * from whichever activity HostRunner reports on top. type() appends one character at a time, so
 * the field reacts as it would to keystrokes.
 */
package uz.myid.android.sdk.presentation.auth

import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.R
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {

    /**
     * Yields empty rather than null while AuthScreen is not on top or the text is unset, so
     * runUntil can poll it safely.
     */
    private fun description() = (HostRunner.top as? AuthScreen)?.findViewById<TextView>(R.id.tvDescription)?.text?.toString().orEmpty()

    /**
     * These getters re-read on every use, so they always see the current top activity and view
     * state; the cast fails if another screen is on top.
     */
    private val screen get() = HostRunner.top as AuthScreen
    private val continueEnabled get() = screen.findViewById<TextView>(R.id.btnContinue).isEnabled
    private val passportError get() = screen.findViewById<TextView>(R.id.tvErrorPassport).text.toString()

    /** Starts the host with the example config and waits until the settings have loaded. */
    private fun openForm(vararg overrides: Pair<String, String>) {
        HostRunner.start(HostRunner.config(*overrides))
        HostRunner.runUntil(30_000) { (HostRunner.top as? AuthScreen)?.field(R.id.inputPassport)?.isEnabled == true }
    }

    /**
     * Each input id names a wrapper view, and the EditText inside it has the shared id
     * myid_et_input, so the lookup is scoped to the wrapper.
     */
    private fun AuthScreen.field(input: Int) = findViewById<android.view.View>(input).findViewById<EditText>(R.id.myid_et_input)

    /** Replaces the field's text as a user would: clears it, then types [text] one character at a time. */
    private fun type(input: Int, text: String) = screen.field(input).run {
        setText("")
        text.forEach { append(it.toString()) }
    }

    @Test
    fun settingsFromTheServerAreStored() {
        HostRunner.start(HostRunner.config())
        HostRunner.runUntil(30_000) { MyIdResultHolder.cloudProjectNumber != 0L }
        // The expected values are the ones the host's test server returns in its settings for the
        // example client.
        assertEquals(100000000002L, MyIdResultHolder.cloudProjectNumber)
        assertEquals("47849a20d428733eb8c4e9e414409f7c", MyIdResultHolder.signKey)
    }

    @Test
    fun unknownClientShowsTheServerMessage() {
        HostRunner.start(HostRunner.config("clientId" to "nobody"))
        HostRunner.runUntil(30_000) { description().isNotEmpty() }
        assertEquals("Unknown client_id", description())
    }

    @Test
    fun validPassportAndDateEnableContinueWhichOpensTheEntryScreen() {
        openForm()
        type(R.id.inputPassport, "AA1234567")
        // A valid passport alone leaves Continue disabled; the birth date is also required.
        assertFalse(continueEnabled)
        // The date is typed as eight digits, yet it is stored below as 01.01.1990, with the dots
        // added by the field.
        type(R.id.inputDob, "01011990")
        assertTrue(continueEnabled)

        screen.findViewById<TextView>(R.id.btnContinue).performClick()
        HostRunner.runUntil(10_000) { HostRunner.top is IdentificationScreen }
        assertTrue(HostRunner.top is IdentificationScreen)
        // Continuing copies the form's values into SdkConfig for the next screen.
        assertEquals("AA1234567", SdkConfig.passportData)
        assertEquals("01.01.1990", SdkConfig.dateOfBirth)
    }

    @Test
    fun passportValidationShowsTheFirstFailingRule() {
        openForm()
        type(R.id.inputDob, "01011990")
        // Each pair is an input and the only error it must show. For example, 12345 and AB12 fail
        // the length rule, while the 14-digit 30101901234560 passes the length rule but fails the
        // PINI check.
        listOf(
            "12345" to "Either passport (9 characters) or PINI (14 characters) should be entered",
            "30101901234560" to "Incorrect PINI",
            "AB12" to "Either passport (9 characters) or PINI (14 characters) should be entered",
            "" to "Passport field should not be empty",
        ).forEach { (value, message) ->
            type(R.id.inputPassport, value)
            // The input doubles as the assertion message, so a failure names the value that broke.
            assertEquals(value, message, passportError)
            assertFalse(value, continueEnabled)
        }
        // With the last digit changed from 0 to 9, the PINI passes its check, which clears the
        // error and, with the date already set, enables Continue.
        type(R.id.inputPassport, "30101901234569")
        assertEquals("", passportError)
        assertTrue(continueEnabled)

        // A non-resident's PINFL is not held to the checksum.
        screen.findViewById<CheckBox>(R.id.checkboxResidency).isChecked = true
        // The same PINI that was rejected as a resident's now enables Continue.
        type(R.id.inputPassport, "30101901234560")
        assertTrue(continueEnabled)
    }

    @Test
    fun presetDataOrSdkHashSkipTheForm() {
        // Each preset starts the host afresh. A full passport and birth date, or an sdkHash alone,
        // must lead straight to IdentificationScreen.
        listOf(
            arrayOf("passport" to "AA1234567", "birthDate" to "01.01.1990"),
            arrayOf("sdkHash" to "0123456789abcdef0123456789abcdef"),
        ).forEach { preset ->
            HostRunner.start(HostRunner.config(*preset))
            HostRunner.runUntil(30_000) { HostRunner.top is IdentificationScreen }
            assertTrue(preset.toString(), HostRunner.top is IdentificationScreen)
        }
    }
}
