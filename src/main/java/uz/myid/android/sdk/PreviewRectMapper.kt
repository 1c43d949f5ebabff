package uz.myid.android.sdk

import android.graphics.Rect
import android.graphics.RectF

/**
 * A yuzning chegara rasmdagi joylashuvini preview koordinatalariga o'girish.
 * [previewWidth] va [previewHeight] — preview o'lchamlari.
 */
class PreviewRectMapper(
    val previewWidth: Int?,
    val previewHeight: Int?,
) {
    /**
     * Yuzning chegara rasmdagi joylashuvini preview koordinatalariga o'girish.
     *
     * @param boundingBox      yuzning chegara kadrining rasmdagi koordinatalari
     * @param imageWidth       original rasm eni (piksel)
     * @param imageHeight      original rasm bo'yi (piksel)
     *
     * @return preview koordinatalariga o'girilgan yuz hududi (chegara +/- 10% marjin bilan)
     */
    fun mapToPreview(
        boundingBox: Rect,
        imageWidth: Float,
        imageHeight: Float,
    ): RectF {
        // A null preview dimension is treated as 0 rather than rejected.
        val viewWidth = previewWidth?.toFloat() ?: 0f
        val viewHeight = previewHeight?.toFloat() ?: 0f

        // Guards the ratio and scale divisions against a zero or negative image size. An empty
        // RectF is returned in that case.
        if (imageHeight <= 0 || imageWidth <= 0) return RectF()

        // This ratio is height over width, while displayed is width over height. The branches
        // below pair view width with image height accordingly.
        val analyzed = imageHeight / imageWidth
        val displayed = viewWidth / viewHeight

        val scaleX: Float
        val scaleY: Float
        val postShiftX: Float
        val postShiftY: Float

        // Scales uniformly so the image covers the view, then centres it and crops the overflow on
        // one axis. That is why each shift is half the overflow. Example: image 640x480 and view
        // 1080x1920 give analyzed 0.75 and displayed 0.5625, so the else branch runs. scaleX is
        // 1920/640 = 3, and postShiftX is (1920*0.75 - 1080)/2 = 180.
        if (displayed > analyzed) {
            scaleY = viewWidth / imageHeight
            scaleX = scaleY
            postShiftX = 0f
            postShiftY = ((viewWidth / analyzed) - viewHeight) / 2
        } else {
            scaleX = viewHeight / imageWidth
            scaleY = scaleX
            postShiftX = ((viewHeight * analyzed) - viewWidth) / 2
            postShiftY = 0f
        }

        // The shift is subtracted after scaling, so it is in view pixels.
        val centerX = boundingBox.centerX() * scaleX - postShiftX
        val centerY = boundingBox.centerY() * scaleY - postShiftY
        val halfWidth = (boundingBox.width() / 2f) * scaleX
        val halfHeight = (boundingBox.height() / 2f) * scaleY

        val rect = RectF(
            centerX - halfWidth,
            centerY - halfHeight,
            centerX + halfWidth,
            centerY + halfHeight,
        )

        // Grows the box by 10% in total around the same centre, which is 5% on each side. Example:
        // a width of 100 becomes 110, spreading 5 past each edge.
        val factor = 1.1f
        val expandedWidth = rect.width() * factor
        val expandedHeight = rect.height() * factor

        return RectF(
            rect.centerX() - expandedWidth / 2f,
            rect.centerY() - expandedHeight / 2f,
            rect.centerX() + expandedWidth / 2f,
            rect.centerY() + expandedHeight / 2f,
        )
    }
}
