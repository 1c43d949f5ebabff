package uz.myid.android.example

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.time.Duration
import java.util.Properties
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer

/**
 * Runs the example host app under Robolectric and does the system's part that Robolectric leaves
 * out: it starts each activity that another one starts, hands each result back to the activity
 * that asked for it, and keeps the main looper going while background work runs.
 */
object HostRunner {

    private class Started(val controller: ActivityController<out Activity>, val intent: Intent)

    /** The activities now on the stack, the host app's first. */
    private val stack = mutableListOf<Started>()

    /** The top activity, for tests that act on a screen as a user would. */
    val top: Activity get() = stack.last().controller.get()

    /** example/config.properties, each value overridden by -Dmyid.<name>, then by [overrides]. */
    fun config(vararg overrides: Pair<String, String>): Map<String, String> {
        val defaults = Properties().apply { File("example/config.properties").reader().use(::load) }
        return defaults.stringPropertyNames()
            .associateWith { System.getProperty("myid.$it", defaults.getProperty(it)) } + overrides
    }

    /** Starts the host app with these config values (camera granted or not); returns its HostActivity. */
    fun start(values: Map<String, String>, grantCamera: Boolean = true): Activity {
        StubServer.ensureStarted()
        // Animations run on the looper time that runUntil advances, not on a clock of their own.
        ShadowChoreographer.setPaused(true)
        HostActivity.callback = null
        stack.clear()
        val app = RuntimeEnvironment.getApplication()
        if (grantCamera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, HostActivity::class.java)
        values.forEach { (key, value) -> intent.putExtra(key, value) }
        stack += Started(Robolectric.buildActivity(HostActivity::class.java, intent).setup(), intent)
        return top
    }

    /**
     * Runs until [done] holds or [timeoutMillis] of real time pass; saves a PNG of each SDK
     * screen reached into [screens] when given. Returns the host's callback, if any.
     */
    fun runUntil(timeoutMillis: Long, screens: File? = null, done: () -> Boolean = { HostActivity.callback != null }): String? {
        val end = System.currentTimeMillis() + timeoutMillis
        var ticks = 0
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val current = stack.last()
            val activity = current.controller.get()
            val next = shadowOf(activity).nextStartedActivityForResult
            if (next != null && next.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                // The user answers the permission request with what the app holds.
                val names = next.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                activity.onRequestPermissionsResult(next.requestCode, names, names.map { activity.checkSelfPermission(it) }.toIntArray())
            } else if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.intent.component!!.className) as Class<Activity>
                stack += Started(Robolectric.buildActivity(type, next.intent).setup(), next.intent)
            } else if (activity.isFinishing && stack.size > 1) {
                screens?.let { save(activity, it) }
                stack.removeAt(stack.size - 1)
                val result = shadowOf(activity)
                current.controller.pause().stop().destroy()
                shadowOf(stack.last().controller.get())
                    .receiveResult(current.intent, result.resultCode, result.resultIntent)
            } else {
                if (screens != null && stack.size > 1 && ++ticks % 10 == 0) save(activity, screens)
                Thread.sleep(10)
            }
        }
        return HostActivity.callback
    }

    /** Draws the activity's window into a PNG named after it. */
    fun save(activity: Activity, dir: File) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        dir.mkdirs()
        File(dir, activity.javaClass.simpleName + ".png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
