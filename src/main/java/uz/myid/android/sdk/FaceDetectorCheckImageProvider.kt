/*
 * Returns the FaceDetectorScreen's imgCheck ImageView, found with findViewById on each call.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

internal class FaceDetectorCheckImageProvider(private val screen: FaceDetectorScreen) : Function0<ImageView> {
  override fun invoke(): ImageView = screen.findViewById(R.id.imgCheck)
}
