/*
 * Creates a new LifecycleCameraController on each invocation, with the identification screen
 * passed as its constructor argument.
 */
package uz.myid.android.sdk

import androidx.camera.view.LifecycleCameraController
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationCameraControllerFactory(private val screen: IdentificationScreen) : () -> LifecycleCameraController {
    override fun invoke(): LifecycleCameraController {
        return LifecycleCameraController(screen)
    }
}
