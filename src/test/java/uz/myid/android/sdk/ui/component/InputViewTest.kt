/*
 * Checks InputView's input filters and formatting by typing into its inner EditText one character
 * at a time, then reading back both the field and the texts reported through its change listener.
 */
package uz.myid.android.sdk.ui.component

import android.view.ContextThemeWrapper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uz.myid.android.sdk.R

@RunWith(RobolectricTestRunner::class)
class InputViewTest {
    /**
     * Every view in a test shares this list, so last() is the latest text any of them reported.
     */
    private val values = mutableListOf<String>()

    private fun inputView() =
        InputView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light))
            .apply { setTextChangeListener { values += it } }

    /** Types [text] one character at a time and returns the field's text. */
    private fun InputView.type(text: String): String {
        val field = findViewById<EditText>(R.id.myid_et_input)!!
        text.forEach { field.append(it.toString()) }
        return field.text.toString()
    }

    @Test
    fun residentFieldTakesPassportOrPinfl() {
        var changes = 0
        // Lower-case letters come out upper-case, and nine typed characters give nine input
        // changes.
        assertEquals("AA1234567", inputView().apply { setInputChangeListener(true) { changes++ } }.type("aa1234567"))
        assertEquals("AA1234567", values.last())
        assertEquals(9, changes)

        // Fifteen digits are typed and fourteen are kept.
        assertEquals("12345678901234", inputView().apply { setInputChangeListener(true) {} }.type("123456789012345"))
        assertEquals("12345678901234", values.last())
    }

    @Test
    fun nonResidentFieldTakesPinflOnly() {
        assertEquals("1234567", inputView().apply { setInputChangeListener(false) {} }.type("aa1234567"))
    }

    @Test
    fun dateFieldAddsDots() {
        val view = inputView().apply { setDateInputListener { _, _ -> } }
        assertEquals("01.", view.type("01"))
        // The same view still holds "01.", so the six digits continue it and the second dot comes
        // after the month.
        assertEquals("01.01.1990", view.type("011990"))
        assertEquals("01.01.1990", values.last())
    }
}
