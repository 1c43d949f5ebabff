package uz.myid.android.sdk

import android.hardware.SensorEvent
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class SensorValuesCollector(
  private val event: SensorEvent,
  private val screen: VideoIdentificationScreen,
) {
  /**
   * Only the first reading is stored as a copy. Each later event that differs from it increments
   * sensorEventChangedCount, and errors are swallowed.
   */
  fun collect() {
    runCatching {
      val newValues = event.values

      val lastSensorValues = screen.lastSensorValues
      if (lastSensorValues == null) {
        screen.lastSensorValues = newValues.copyOf()
      } else if (!lastSensorValues.contentEquals(newValues)) {
        screen.sensorEventChangedCount++
      }
    }
  }
}
