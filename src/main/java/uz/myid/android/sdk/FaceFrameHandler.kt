/*
 * Takes each video frame's face mesh results and ML Kit faces and drives the
 * VideoIdentificationScreen's overlay. A frame is usable only when it has exactly one mesh and
 * exactly one face; the face box is then mapped to preview coordinates and passed to graphicView.
 * Every other frame counts against the screen's shared missedFrameCount, and a long run of misses
 * resets the overlay with the FrameYourFaceInOval hint.
 */
package uz.myid.android.sdk

import com.google.mlkit.vision.face.Face
import uz.myid.android.videosdk.FacemeshModel
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class FaceFrameHandler(private val screen: VideoIdentificationScreen) :
  Function4<List<FacemeshModel>?, List<Face>?, Int?, Int?, Unit> {
  override fun invoke(
    posesArray: List<FacemeshModel>?,
    faces: List<Face>?,
    graphicOverlayWidth: Int?,
    graphicOverlayHeight: Int?,
  ) {
    // Frames that arrive after the result is sent are dropped without touching the counter.
    if (!screen.resultSent) {
      when {
        posesArray == null -> {
          // The counter resets only once it exceeds 5: from 0, six misses raise it to 6, and the
          // seventh consecutive miss shows the hint and sets it back to 0.
          if (screen.missedFrameCount > 5) {
            screen.missedFrameCount = 0

            screen.graphicView.resetAndShowMessage(FaceHint.FrameYourFaceInOval, false)
          } else {
            screen.missedFrameCount++
          }
        }

        faces == null -> {
          if (screen.missedFrameCount > 5) {
            screen.missedFrameCount = 0

            screen.graphicView.resetAndShowMessage(FaceHint.FrameYourFaceInOval, false)
          } else {
            screen.missedFrameCount++
          }
        }

        posesArray.size != 1 -> {
          if (screen.missedFrameCount > 5) {
            screen.missedFrameCount = 0

            screen.graphicView.resetAndShowMessage(FaceHint.FrameYourFaceInOval, false)
          } else {
            screen.missedFrameCount++
          }
        }

        // Reached only when posesArray holds exactly one item; a good frame clears the miss count,
        // so the hint needs seven fresh misses.
        faces.size == 1 -> {
          screen.missedFrameCount = 0

          val pose: FacemeshModel = posesArray.first()
          val face: Face = faces.first()

          // Null overlay sizes fall back to 0 for both mapping and drawing.
          val faceBounds =
            screen.previewRectMapper.mapToPreview(
              face.boundingBox,
              (graphicOverlayWidth ?: 0).toFloat(),
              (graphicOverlayHeight ?: 0).toFloat(),
            )

          screen.graphicView.onFaceDetected(
            pose,
            face,
            faceBounds,
            graphicOverlayWidth ?: 0,
            graphicOverlayHeight ?: 0,
          )
        }

        else -> {
          if (screen.missedFrameCount > 5) {
            screen.missedFrameCount = 0

            screen.graphicView.resetAndShowMessage(FaceHint.FrameYourFaceInOval, false)
          } else {
            screen.missedFrameCount++
          }
        }
      }
    }
  }
}
