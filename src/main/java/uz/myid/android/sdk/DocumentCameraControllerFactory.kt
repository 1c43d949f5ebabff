/*
 * Creates a new CameraX LifecycleCameraController on each call, using the document scanner screen
 * as its context.
 */
package uz.myid.android.sdk

import androidx.camera.view.LifecycleCameraController
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class DocumentCameraControllerFactory(
  private val screen: DocumentScannerScreen,
) : Function0<LifecycleCameraController> {
  override fun invoke(): LifecycleCameraController {
    return LifecycleCameraController(screen)
  }
}
