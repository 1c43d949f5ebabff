/*
 * Takes the facemesh string from a finished capture. It deletes the recorded file, stores the
 * screen's last frame as the face portrait, and sends an UploadMedia event carrying both frames,
 * the integrity data and the sensor change count.
 */
package uz.myid.android.sdk

import android.graphics.Bitmap
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class VideoResultHandler(
    private val screen: VideoIdentificationScreen,
    private val filePath: String,
    private val lastFrameBitmap: Bitmap?,
    private val integrityToken: String?,
    private val playVerdictErrorCode: String?
) : (String) -> Unit {
    override fun invoke(facemesh: String) {
        // A delete that throws is caught and ignored, so the portrait and upload steps still run.
        try {
            screen.deleteFile(filePath)
        } catch (e: Throwable) {
        }
        MyIdResultHolder.facePortrait = screen.lastFrame

        screen.viewModel.handleEvent(
            UploadMedia(
                context = screen,
                farImage = screen.lastFrame,
                nearImage = lastFrameBitmap,
                facemesh = facemesh,
                integrityToken = integrityToken,
                playVerdictErrorCode = playVerdictErrorCode,
                sensorEventChangedCount = screen.sensorEventChangedCount
            )
        )
    }
}
