/*
 * Fetches the imgStepMoving ImageView from the VideoIdentificationScreen, so the screen's layout
 * must already be set.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class MovingStepImageFinder(private val screen: VideoIdentificationScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.imgStepMoving)
}
