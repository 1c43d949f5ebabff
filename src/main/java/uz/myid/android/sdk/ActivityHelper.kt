package uz.myid.android.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal object ActivityHelper {

    /**
     * Opens the system dialer with the provided phone number.
     * Sanitizes the string to strip non-numeric characters (keeping '+').
     * Safely ignores null inputs or exceptions.
     *
     * @param activity The context to launch the intent from.
     * @param phoneNumber The string representing the phone number.
     */
    fun dialPhone(
        activity: AppCompatActivity,
        phoneNumber: String?
    ) {
        // Any exception, such as ActivityNotFoundException when no app handles ACTION_DIAL, is
        // swallowed, so callers get no signal that dialing failed.
        runCatching {
            // A null number skips the intent. Everything except digits and '+' is removed, e.g.
            // "+1 (555) 010-0000" becomes "+15550100000".
            phoneNumber
                ?.replace(Regex("[^\\d+]"), "")
                ?.trim()
                ?.let { number ->
                    activity.startActivity(
                        Intent(Intent.ACTION_DIAL).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            data = Uri.parse("tel:$number")
                        }
                    )
                }
        }
    }

    /**
     * Emits a single short vibration effect.
     * Delegates to VibratorManager on API 31+ or the deprecated Vibrator on older APIs.
     *
     * @param activity The context used to retrieve the system vibrator.
     */
    fun vibrate(
        activity: Activity
    ) {
        // The suppression covers the VIBRATOR_SERVICE path, which is used only below API 31.
        @Suppress("DEPRECATION")
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        // VibrationEffect needs API 26. Both branches vibrate for 100 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(100)
        }
    }

    /**
     * Maximizes display brightness to 100% and prevents screen timeout (KEEP_SCREEN_ON).
     *
     * @param activity The active window context to apply layout flags to.
     */
    fun maximizeBrightness(
        activity: Activity
    ) {
        // Changing the returned params has no effect until they are set back on the window.
        val layoutParams = activity.window.attributes
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        activity.window.attributes = layoutParams
        // Nothing here restores the brightness or clears this flag. Both last while this window is
        // shown.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Launches a coroutine that runs [block] while the lifecycle
     * is at least `STARTED`, cancelling it automatically on `STOPPED` or `DESTROYED`.
     *
     * @param activity The AppCompatActivity providing the lifecycle scope.
     * @param block The suspending block of code to execute.
     */
    fun launchRepeatOnStarted(
        activity: AppCompatActivity,
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Each return to STARTED runs block again from the start, so it must tolerate restarts.
        // The outer coroutine ends with the activity.
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.STARTED, block)
        }
    }


    /**
     * Registers a lifecycle-aware permission request launcher.
     *
     * @param activity The activity used to register the launcher.
     * @param onResult Boolean callback indicating if permission was granted.
     * @return The registered ActivityResultLauncher.
     */
    fun registerPermissionRequest(
        activity: FragmentActivity,
        onResult: (Boolean) -> Unit
    ): ActivityResultLauncher<String> {
        // Must run before the activity reaches STARTED. Registering later throws
        // IllegalStateException.
        return activity.registerForActivityResult(ActivityResultContracts.RequestPermission(), onResult)
    }

    /**
     * Registers a lifecycle-aware activity result launcher.
     *
     * @param activity The activity used to register the launcher.
     * @param callback Callback triggered with the [ActivityResult].
     * @return The registered ActivityResultLauncher.
     */
    fun registerActivityResult(
        activity: FragmentActivity,
        callback: ActivityResultCallback<ActivityResult>
    ): ActivityResultLauncher<Intent> {
        // Same registration rule as the permission launcher: call before STARTED.
        return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)
    }

    /**
     * Hides the software keyboard for the currently focused view.
     *
     * @param activity The active context containing the current window focus.
     */
    fun hideKeyboard(
        activity: Activity
    ) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token, so the keyboard is left as it is.
        val view = activity.currentFocus ?: return
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
