/*
 * Builds the launch Intent for a MyIdConfig, choosing the screen by entry type, and passes result
 * codes with the listener to dispatchResultCode. Both launch methods call SdkConfig.applyConfig
 * before building the intent, whether the caller or startActivityForResult starts it.
 */
package uz.myid.android.sdk.capture

import android.app.Activity
import android.content.Intent
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.capture.model.MyIdEntryType
import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

class MyIdClient {
    fun createIntent(activity: Activity, config: MyIdConfig): Intent {
        SdkConfig.applyConfig(config)
        return getIntent(activity, config)
    }

    fun startActivityForResult(activity: Activity, requestCode: Int, config: MyIdConfig) {
        SdkConfig.applyConfig(config)
        activity.startActivityForResult(getIntent(activity, config), requestCode)
    }

    fun handleActivityResult(resultCode: Int, listener: MyIdResultListener) {
        dispatchResultCode(resultCode, listener)
    }

    /**
     * Identification and VideoIdentification both open AuthScreen. The when has no else branch, so
     * a new entry type fails to compile until it is mapped here.
     */
    private fun getIntent(activity: Activity, config: MyIdConfig): Intent =
        when (config.entryType) {
            MyIdEntryType.Identification                -> Intent(activity, AuthScreen::class.java)
            MyIdEntryType.FaceDetection                 -> Intent(activity, FaceDetectorScreen::class.java)
            MyIdEntryType.VideoIdentification           -> Intent(activity, AuthScreen::class.java)
        }
}
