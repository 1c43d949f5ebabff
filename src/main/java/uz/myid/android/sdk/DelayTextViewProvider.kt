/*
 * Finds the tvDelay TextView in the given VideoIdentificationScreen on each call, so the result
 * reflects the screen's current layout.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class DelayTextViewProvider(private val screen: VideoIdentificationScreen) :
    () -> TextView {
    override fun invoke(): TextView {
        return screen.findViewById(R.id.tvDelay)
    }
}
