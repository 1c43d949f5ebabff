/*
 * Saves a camera frame to a file on the IO dispatcher, checks the resulting bitmap for a face, and
 * finishes the face detector screen with either the portrait or an error message. capture must run
 * in a coroutine, and it closes the ImageProxy on each normal path, including the early return
 * when saving fails.
 */
package uz.myid.android.sdk

import android.content.Intent

import androidx.camera.core.ImageProxy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

internal class FaceCaptureHandler(
    private val screen: FaceDetectorScreen,
    private val fileName: String,
    private val image: ImageProxy
) {
    suspend fun capture() {
        val result = withContext(Dispatchers.IO) {
            CapturedImageSaver(
                screen,
                image,
                fileName
            ).save()
        }

        val bitmap = result.first
        val errorMessage = result.second
        // A null bitmap means saving failed. The screen finishes with the returned message as
        // its error.
        if (bitmap == null) {
            FaceDetectorScreen.finishWithError(screen, fileName, errorMessage)
            image.close()
            return
        }

        val detected = FaceDetectionHelper.detectFaces(bitmap)

        // When a face is found, the saved file is deleted and any failure to delete is ignored.
        // The bitmap is stored in MyIdResultHolder beside an empty MyIdResult, and the screen
        // finishes with result code 100.
        if (detected) {
            try {
                screen.deleteFile(fileName)
            } catch (_: Throwable) {
            }

            MyIdResultHolder.result = MyIdResult("", 0.0)
            MyIdResultHolder.facePortrait = bitmap
            val data = Intent()
            screen.setResult(100, data)
            screen.finish()
        } else {
            // When no face is found, the message is chosen by SdkConfig.locale. Because this when
            // is used as an expression, it has to stay exhaustive over MyIdLocale.
            val error = when (SdkConfig.locale) {
                MyIdLocale.Russian -> "Лицо не полностью попало в кадр или не отчетливо видно"
                MyIdLocale.Tajik -> "Чеҳра пурра ба кадр дохил карда нашудааст ё ба таври равшан намоён нест"
                MyIdLocale.English -> "Face not fully shown"
                MyIdLocale.Uzbek -> "Yuz aniq ko\'rinmadi yoki to\'liq tasvirga tushmagan"
                MyIdLocale.Karakalpak -> "Júz ramkaǵa tolıq tushmadi yamasa anıq ko\'rinmadi"
            }
            FaceDetectorScreen.finishWithError(screen, fileName, error)
        }

        image.close()
    }
}
