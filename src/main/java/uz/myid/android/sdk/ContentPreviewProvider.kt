/*
 * Looks up the contentPreview LinearLayout in the video identification screen's views each time it
 * is invoked, not once at construction.
 */
package uz.myid.android.sdk

import android.widget.LinearLayout
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class ContentPreviewProvider(private val screen: VideoIdentificationScreen) : () -> LinearLayout {
    override fun invoke(): LinearLayout = screen.findViewById(R.id.contentPreview)
}
