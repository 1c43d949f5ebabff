package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap

internal class ImageFlowCollector(
  private val sensorEventChangedCount: Int,
  private val context: Context,
  private val farImage: Bitmap?,
  private val nearImage: Bitmap?,
  private val facemesh: String?,
  private val integrityToken: String?,
  private val playVerdictErrorCode: String?,
  private val viewModel: IdentificationViewModel
) {

  /**
   * Builds a new success handler for each value. Successes go to it with both images, the face mesh,
   * the integrity values and the sensor event count; failures go to AuthFailureHandler.
   */
  fun collect(value: DataSource) {
    val resultHandler = OAuthRedirectHandler(
      viewModel,
      context,
      farImage,
      nearImage,
      facemesh,
      integrityToken,
      playVerdictErrorCode,
      sensorEventChangedCount
    )

    value
      .whenSuccess(resultHandler)
      .whenFailure(AuthFailureHandler(viewModel))
  }
}
