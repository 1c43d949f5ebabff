/*
 * Looks up the screen's tvMessage TextView on every call, so the screen's layout must already
 * contain it.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class MessageViewProvider(private val screen: VideoIdentificationScreen) : () -> TextView {
    override fun invoke(): TextView {
        return screen.findViewById(R.id.tvMessage)
    }
}
