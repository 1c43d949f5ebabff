/*
 * Returns the guide title TextView by looking up R.id.tvGuideTitle in the screen on each call.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class GuideTitleViewProvider(
    private val screen: VideoIdentificationScreen
) : (() -> TextView) {
    override fun invoke(): TextView {
        return screen.findViewById(R.id.tvGuideTitle)
    }
}
