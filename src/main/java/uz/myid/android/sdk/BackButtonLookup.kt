package uz.myid.android.sdk

import android.widget.ImageButton
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class BackButtonLookup(private val screen: VideoIdentificationScreen) : () -> ImageButton {
    /**
     * Throws when the screen has no view with this id.
     */
    override fun invoke(): ImageButton = screen.findViewById(R.id.btnBack)
}
