/*
 * Supplies the camera selector derived from SdkConfig each time it is invoked.
 */
package uz.myid.android.sdk

import androidx.camera.core.CameraSelector

object VideoCameraSelectorProvider : Function0<CameraSelector> {
    override fun invoke(): CameraSelector = SdkConfig.toCameraSelector()
}
