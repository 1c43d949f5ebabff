/*
 * Finishes face capture by removing the temporary file and storing the bitmap as the face
 * portrait, then sending UploadMedia with the token and error message.
 */
package uz.myid.android.sdk

import android.graphics.Bitmap
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationSubmitAction(
  private val screen: IdentificationScreen,
  private val fileName: String,
  private val bitmap: Bitmap,
) : Function2<String?, String?, Unit> {
  override fun invoke(token: String?, errorMessage: String?) {
    // A failed deletion is ignored, so the upload still goes ahead.
    runCatching { screen.deleteFile(fileName) }
    MyIdResultHolder.facePortrait = bitmap

    screen.viewModel.handleEvent(
      UploadMedia(screen, bitmap, null, null, token, errorMessage, screen.sensorEventCount)
    )
  }
}
