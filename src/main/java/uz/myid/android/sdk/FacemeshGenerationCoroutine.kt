/*
 * Starts facemesh generation for a captured bitmap using the screen's generator, its collected
 * frames and its last frame. The result, failure and guide callbacks all hold the same screen. The
 * integrity token and error are not used here; they are only passed on to the result handler.
 */
package uz.myid.android.sdk

import android.graphics.Bitmap
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.videosdk.FacemeshGenerator

class FacemeshGenerationCoroutine(
    private val screen: VideoIdentificationScreen,
    private val bitmap: Bitmap,
    private val fileName: String,
    private val integrityToken: String?,
    private val integrityError: String?
) {
    /**
     * fileName goes to both the result and the failure handler. bitmap goes to the generator
     * and the result handler.
     */
    suspend fun generate() {
        val generator: FacemeshGenerator = screen.facemeshGenerator
        val frames = screen.capturedFrames
        val lastFrame = screen.lastFrame
        generator.generateFacemesh(
            frames,
            lastFrame,
            bitmap,
            VideoResultHandler(
                screen, fileName, bitmap, integrityToken, integrityError
            ),
            VideoFailureHandler(screen, fileName),
            ShowGuideAction(screen)
        )
    }
}
