/*
 * Handles the camera permission result for the face detector screen. A grant starts camera setup,
 * and a denial ends the screen with an empty intent.
 */
package uz.myid.android.sdk

import android.content.Intent

import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

class FaceDetectorPermissionResultHandler internal constructor(private val screen: FaceDetectorScreen) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            screen.setupCamera()
        } else {
            // Result code reported when the camera permission is denied
            screen.setResult(102, Intent())
            screen.finish()
        }
    }
}
