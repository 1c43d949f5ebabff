/*
 * Returns CameraX's default back-camera selector on every invoke.
 */
package uz.myid.android.sdk

import androidx.camera.core.CameraSelector

internal object BackCameraSelectorProvider : () -> CameraSelector {
    override fun invoke(): CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
}
