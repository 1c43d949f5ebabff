/*
 * Returns whatever camera selector SdkConfig.toCameraSelector yields on each invoke.
 */
package uz.myid.android.sdk

import androidx.camera.core.CameraSelector

internal object FaceCameraSelectorProvider : () -> CameraSelector {
    override fun invoke(): CameraSelector = SdkConfig.toCameraSelector()
}
