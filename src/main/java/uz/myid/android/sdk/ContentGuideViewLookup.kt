package uz.myid.android.sdk

import android.widget.LinearLayout
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Looks the guide container up on each call; throws if the screen's layout has no view with
 * that id.
 */
internal class ContentGuideViewLookup(private val screen: VideoIdentificationScreen) : () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return screen.findViewById<LinearLayout>(R.id.contentGuide)
    }
}
