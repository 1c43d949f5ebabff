package uz.myid.android.sdk

import android.content.Context
import android.os.Build

/** Device facts sent with a job. */
internal object DeviceIds {
    /** Whether the device looks like an emulator. */
    fun isEmulator(context: Context): Boolean = Build.FINGERPRINT.startsWith("generic") ||
        Build.HARDWARE in setOf("goldfish", "ranchu") || Build.PRODUCT.contains("sdk")

    /** The Android version. */
    fun androidVersion(): String = Build.VERSION.RELEASE

    /** The manufacturer. */
    fun manufacturer(): String = Build.MANUFACTURER
}
