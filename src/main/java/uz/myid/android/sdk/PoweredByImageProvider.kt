/*
 * Returns the identification screen's powered-by image view, looked up by id on each call; it may
 * be null.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class PoweredByImageProvider(
    private val screen: IdentificationScreen
) : () -> ImageView? {
    override fun invoke(): ImageView? = screen.findViewById(R.id.imgPoweredBy)
}
