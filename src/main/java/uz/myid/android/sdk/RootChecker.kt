package uz.myid.android.sdk

import android.content.Context
import java.io.File

/** Looks for an `su` binary in the known binary directories and in PATH. */
internal class RootChecker(private val context: Context) {
    fun isRooted(): Boolean = ExecutableDirs.getPathDirectories().any { it != null && File(it, "su").exists() }

    companion object {
        val rootPaths = arrayOf(
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/", "/system/bin/",
            "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/", "/system/usr/we-need-root/",
            "/system/xbin/", "/cache/", "/data/", "/dev/"
        )
    }
}
