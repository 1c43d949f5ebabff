package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap

internal class ImageFlowCollector(
  private val direction: Int,
  private val context: Context,
  private val bitmapA: Bitmap?,
  private val bitmapB: Bitmap?,
  private val image1: String?,
  private val image2: String?,
  private val key: String?,
  private val repository: IdentificationViewModel
) {

  /**
   * Builds a new success handler for each value. Successes go to it with both images, the key and
   * the direction; failures go to AuthFailureHandler.
   */
  fun collect(value: DataSource) {
    val resultHandler = OAuthRedirectHandler(
      repository,
      context,
      bitmapA,
      bitmapB,
      image1,
      image2,
      key,
      direction
    )

    value
      .whenSuccess(resultHandler)
      .whenFailure(AuthFailureHandler(repository))
  }
}
