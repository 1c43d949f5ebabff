/*
 * Supplies a CameraSelector on each call by delegating to SdkConfig.toCameraSelector.
 */
package uz.myid.android.sdk

import androidx.camera.core.CameraSelector

internal object ConfiguredCameraSelectorProvider : () -> CameraSelector {
    override fun invoke(): CameraSelector = SdkConfig.toCameraSelector()
}
