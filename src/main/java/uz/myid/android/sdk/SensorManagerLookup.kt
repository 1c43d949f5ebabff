package uz.myid.android.sdk

import android.hardware.SensorManager
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class SensorManagerLookup(private val screen: VideoIdentificationScreen) : () -> SensorManager? {
    override fun invoke(): SensorManager? {
        // "sensor" is the sensor service name; as? yields null rather than throwing if the service
        // is missing.
        return screen.getSystemService("sensor") as? SensorManager
    }
}
