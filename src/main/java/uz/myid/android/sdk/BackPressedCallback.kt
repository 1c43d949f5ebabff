package uz.myid.android.sdk

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/** System back closes the screen, like its back button. */
internal class BackPressedCallback(private val activity: Activity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
