/*
 * Creates a PreviewRectMapper from the face graphic view's size read at call time, so calling
 * before layout passes zero sizes.
 */
package uz.myid.android.sdk

internal class FacePreviewRectMapperFactory(val faceDetectionProcessor: FaceDetectionProcessor) :
    () -> PreviewRectMapper {
    override fun invoke(): PreviewRectMapper {
        return PreviewRectMapper(
            faceDetectionProcessor.faceGraphicView.width,
            faceDetectionProcessor.faceGraphicView.height
        )
    }
}
