/*
 * On a granted result the screen sets up its camera. Otherwise it finishes with result code 102
 * and an empty Intent.
 */
package uz.myid.android.sdk

import android.content.Intent
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationResultHandler(
    private val screen: IdentificationScreen
) : (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            screen.setupCamera()
        } else {
            screen.setResult(102, Intent())
            screen.finish()
        }
    }
}
