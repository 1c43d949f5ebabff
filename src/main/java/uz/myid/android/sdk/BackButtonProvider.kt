package uz.myid.android.sdk

import android.widget.ImageButton
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

/**
 * Tugmadan orqaga qaytish tugmasi
 *
 * @return ImageButton orqaga qaytish tugmasi
 */
class BackButtonProvider(
    val screen: IdentificationScreen,
) : () -> ImageButton? {
    /**
     * Looked up on every call. Returns null when the current layout has no btnBack.
     */
    override fun invoke(): ImageButton? = screen.findViewById(R.id.btnBack)
}
