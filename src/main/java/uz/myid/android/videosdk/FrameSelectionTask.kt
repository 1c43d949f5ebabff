/*
 * Picks a subset of face frames for facemesh output and reports the outcome through one of three
 * callbacks. It keeps frames with near-frontal head angles and maps them onto a 480x640 reference.
 * It keys them by face-box area and walks them in map order, keeping about one frame per
 * whole-number area step and preferring frames whose centre stays near the last kept one. If
 * enough frames are kept and both bitmaps contain a face, the kept frames' scaled landmarks go to
 * the generator, and its JSON is passed to onSuccess; otherwise the guide path runs. Any thrown
 * error goes to onError.
 */
package uz.myid.android.videosdk

import android.graphics.Bitmap
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FrameSelectionTask(
    private val frames: List<FrameData>,
    private val farImage: Bitmap?,
    private val nearImage: Bitmap,
    private val generator: FacemeshGenerator,
    private val onSuccess: (String) -> Unit,
    private val onShowGuide: () -> Unit,
    private val onError: (String?) -> Unit
) {


    /**
     * Must be called from a coroutine; the selection work runs on the caller's dispatcher, and
     * only the callback steps switch to Main.
     */
    suspend fun select() {

        try {
            val filteredFrames = frames
                .filter {
                    // Each of the three angles must lie in the inclusive range -20..20; the order
                    // set by AreaComparator then drives the selection walk below.
                    it.headEulerAngleX in -20f..20f
                            && it.headEulerAngleY in -20f..20f
                            && it.headEulerAngleZ in -20f..20f
                }.sortedWith(AreaComparator())


            // mutableMapOf keeps insertion order, so iteration follows the sorted order; a frame
            // with an identical normalised area replaces the earlier value but keeps its position.
            val framesByArea = mutableMapOf<Double, FrameWithCenter>() // Area, FrameData, cx, cy

            filteredFrames.forEach { frame ->
                val scaleX = frame.imageWidth.toFloat() / 480f
                val scaleY = frame.imageHeight.toFloat() / 640f
                // The smaller ratio maps the frame onto the 480x640 reference; for example, a
                // 960x1280 frame gives scale 2.
                val scale = min(scaleX, scaleY)


                // In that 960x1280 frame, a 200x200 box gives 40000 / (500 * 2 * 2) = 20.
                val normalizedArea =
                    (frame.boundingBox.width() * frame.boundingBox.height()) / (500 * scale * scale)
                val cx = frame.boundingBox.centerX() / scale
                val cy = frame.boundingBox.centerY() / scale

                framesByArea[normalizedArea.toDouble()] =
                    FrameWithCenter(frame, cx.toDouble(), cy.toDouble())
            }

            var result: FrameData? = null
            var prevArea = 0.0
            var prevCx = 0.0
            var prevCy = 0.0
            var nextCx = 0.0
            var nextCy = 0.0
            var distance = 99999.0
            var i = 0
            val selectedFrames = mutableListOf<FrameData>()

            framesByArea.forEach { (nextArea, value) ->
                val (frame, nextCx1, nextCy1) = value

                // The first entry seeds both the selection and the reference centre; afterwards
                // its area equals prevArea, so neither when branch fires for it.
                if (prevArea == 0.0) {
                    result = frame
                    selectedFrames.add(frame)
                    prevArea = nextArea
                    prevCx = nextCx1
                    prevCy = nextCy1
                    i++
                }

                when {
                    // A new whole-number step, where prevArea is below nextArea's integer part:
                    // with prevArea 20.3, an area of 21.1 opens a step, while 20.7 goes to the
                    // next branch; entries not above prevArea match neither branch and are
                    // dropped.
                    prevArea < nextArea && prevArea < nextArea.toInt() -> {
                        // The pending frame of the finished step is kept only if its centre was
                        // under 28 reference pixels from the last kept centre, which then moves to
                        // it; i == 1 skips this, because the pending frame is still the seed,
                        // which was already added.
                        if (i != 1 && distance < 28) {
                            result?.let { selectedFrames.add(it) }
                            prevCx = nextCx
                            prevCy = nextCy
                        }

                        // prevArea changes only here, so later same-step frames are compared
                        // against the area that opened the step.
                        prevArea = nextArea
                        i++
                        result = frame
                        nextCx = nextCx1
                        nextCy = nextCy1
                        val dx = abs(prevCx - nextCx)
                        val dy = abs(prevCy - nextCy)
                        distance = sqrt(dx * dx + dy * dy)

                    }

                    // Same integer area: keep the frame closest to the previous centre
                    prevArea < nextArea -> {
                        val dx = abs(prevCx - nextCx1)
                        val dy = abs(prevCy - nextCy1)
                        val dist = sqrt(dx * dx + dy * dy)
                        if (distance > dist) {
                            distance = dist
                            result = frame
                            nextCx = nextCx1
                            nextCy = nextCy1
                        }
                    }
                }
            }

            // The last pending frame is appended without the distance check.
            result?.let { selectedFrames.add(it) }

            val farImageFace = FaceDetectionHelper.hasFace(farImage)
            val nearImageFace = FaceDetectionHelper.hasFace(nearImage)



            // A result needs more than 15 selected frames and a face in both bitmaps. Otherwise
            // onShowGuide is called.
            if (selectedFrames.size > 15 && farImageFace && nearImageFace) {

                // Landmarks use the same per-frame scale as the boxes, giving one list of [x, y]
                // pairs per kept frame.
                val facePoints =
                    selectedFrames.map { frameData ->
                        val scaleX = frameData.imageWidth / 480.0
                        val scaleY = frameData.imageHeight / 640.0
                        val scale = minOf(scaleX, scaleY)
                        frameData.allPoints.map {
                            listOf(
                                generator.roundToTwoDecimalPlaces(it.position.x / scale),
                                generator.roundToTwoDecimalPlaces(it.position.y / scale)
                            )
                        }
                    }

                // Dimensions come from the first kept frame; the counts are frames after the angle
                // filter, distinct area keys and kept frames.
                val facemeshJson = generator.generateJson(
                    selectedFrames.firstOrNull()?.imageWidth,
                    selectedFrames.firstOrNull()?.imageHeight,
                    filteredFrames.size,
                    framesByArea.size,
                    selectedFrames.size,
                    facePoints
                )

                withContext(Dispatchers.Main) {
                    onSuccess(facemeshJson)
                }
            } else {
                // Like the error path, the guide path hands its callback wrapper to withContext on
                // Main instead of calling it here.
                withContext(Dispatchers.Main, NoArgCallbackLambda(onShowGuide))
            }

        } catch (throwable: Throwable) {
            // Catching Throwable sends a failure from any step above, including face detection and
            // JSON generation, to the error wrapper on Main.
            withContext(Dispatchers.Main, ErrorMessageLambda(onError, throwable))
        }

    }
}
