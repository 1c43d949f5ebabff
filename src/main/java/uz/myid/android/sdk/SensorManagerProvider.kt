/*
 * Fetches the sensor service from the identification screen each time it is invoked.
 */
package uz.myid.android.sdk

import android.content.Context
import android.hardware.SensorManager
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

/**
 * Sensor
 *
 * @return SensorManager sensor ma'lumotlarini eshitib turish uchun
 */
class SensorManagerProvider(
    val screen: IdentificationScreen,
) : () -> SensorManager? {
    /**
     * The safe cast returns null instead of throwing when the service is absent or of another
     * type.
     */
    override fun invoke() = screen.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
}
