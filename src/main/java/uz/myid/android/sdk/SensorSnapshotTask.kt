package uz.myid.android.sdk

import android.hardware.SensorEvent

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class SensorSnapshotTask(
    private val event: SensorEvent,
    private val screen: IdentificationScreen
) {
    /**
     * The first reading is copied as a baseline that is never replaced. Every later reading that
     * differs from it increments sensorEventCount, and errors are ignored.
     */
    suspend fun record() {
        try {
            val values = event.values
            val last = screen.lastSensorValues
            if (last == null) {
                screen.lastSensorValues = values.copyOf()
            } else if (!last.contentEquals(values)) {
                screen.sensorEventCount++
            }
        } catch (_: Throwable) {
        }
    }

}
