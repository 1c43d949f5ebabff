package uz.myid.android.sdk

import android.content.Context
import android.hardware.SensorManager
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class SensorManagerLookup(private val screen: VideoIdentificationScreen) : () -> SensorManager? {
    override fun invoke(): SensorManager? {
        // as? yields null rather than throwing if the service
        // is missing.
        return screen.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }
}
