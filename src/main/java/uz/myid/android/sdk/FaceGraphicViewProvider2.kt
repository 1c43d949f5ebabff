package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen
import uz.myid.android.sdk.ui.component.FaceGraphicView

internal class FaceGraphicViewProvider2(screen: FaceDetectorScreen) : Function0<FaceGraphicView> {
  private val screen: FaceDetectorScreen =
    screen

  /**
   * Looks up graphicView on every call instead of holding the view.
   */
  override fun invoke(): FaceGraphicView = screen.findViewById(R.id.graphicView)
}
