/*
 * Finds the graphicView in the video identification screen on each call, returning it as a
 * VideoGraphicView without caching.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ui.component.VideoGraphicView

internal class GraphicViewProvider(private val outerScreen: VideoIdentificationScreen) :
    () -> VideoGraphicView {
    override fun invoke(): VideoGraphicView =
        outerScreen.findViewById(R.id.graphicView)
}
