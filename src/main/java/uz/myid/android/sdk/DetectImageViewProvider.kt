package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class DetectImageViewProvider(private val screen: VideoIdentificationScreen) : () -> ImageView {
    /**
     * Throws if the screen's layout has no imgStepDetect view.
     */
    override fun invoke(): ImageView = screen.findViewById<ImageView>(R.id.imgStepDetect)
}
