package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

internal class CheckImageProvider2(screen: FaceDetectorScreen) : Function0<ImageView> {
  private val screen: FaceDetectorScreen =
    screen
  /**
   * Looks up imgCheck on every call instead of holding the view.
   */
  override fun invoke(): ImageView = screen.findViewById(R.id.imgCheck)
}
