package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Creates the video preview size mapper from the graphic view's width and height
 */
internal class VideoPreviewRectMapperFactory(private val screen: VideoIdentificationScreen) : () -> PreviewRectMapper {

    /**
     * Reads the view size at call time. Before layout, both width and height are 0.
     */
    override fun invoke(): PreviewRectMapper {
        return PreviewRectMapper(
            screen.graphicView.width,
            screen.graphicView.height
        )
    }
}
