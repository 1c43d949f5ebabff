package uz.myid.android.sdk.presentation.auth

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.R

@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {

    private fun description() = (HostRunner.top as? AuthScreen)?.findViewById<TextView>(R.id.tvDescription)?.text?.toString().orEmpty()

    @Test
    fun settingsFromTheServerAreStored() {
        HostRunner.start(HostRunner.config())
        HostRunner.runUntil(30_000) { MyIdResultHolder.cloudProjectNumber != 0L }
        assertEquals(100000000002L, MyIdResultHolder.cloudProjectNumber)
        assertEquals("472f226f00120c14e3e5a24bdda772d7", MyIdResultHolder.signKey)
    }

    @Test
    fun unknownClientShowsTheServerMessage() {
        HostRunner.start(HostRunner.config("clientId" to "nobody"))
        HostRunner.runUntil(30_000) { description().isNotEmpty() }
        assertEquals("Unknown client_id", description())
    }
}
