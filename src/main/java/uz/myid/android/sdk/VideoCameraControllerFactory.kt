/*
 * Creates a new CameraX LifecycleCameraController on each call, with the video identification
 * screen as its context.
 */
package uz.myid.android.sdk

import androidx.camera.view.LifecycleCameraController
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class VideoCameraControllerFactory(private val screen: VideoIdentificationScreen) :
    () -> LifecycleCameraController {
    override fun invoke(): LifecycleCameraController {
        return LifecycleCameraController(screen)
    }
}
