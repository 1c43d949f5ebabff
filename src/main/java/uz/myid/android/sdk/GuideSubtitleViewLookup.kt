package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Looks the guide panel's subtitle up on each call.
 */
internal class GuideSubtitleViewLookup(private val screen: VideoIdentificationScreen) : () -> TextView {
    override fun invoke(): TextView = screen.findViewById(R.id.tvGuideSubtitle)
}
