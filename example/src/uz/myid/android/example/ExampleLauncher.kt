package uz.myid.android.example

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: runs the example host app under Robolectric (bash build.sh start, see README) with
 * example/config.properties, each value overridden by -Dmyid.<name>; prints the host's callback
 * and saves the SDK screens it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleLauncher {
    @Test
    fun start() {
        HostRunner.start(HostRunner.config())
        val seconds = System.getProperty("myid.timeout", "120").toLong()
        val callback = HostRunner.runUntil(seconds * 1000, File("target/screens"))
        println(callback?.let { "host callback: $it" } ?: "host callback: none within $seconds s")
    }
}
