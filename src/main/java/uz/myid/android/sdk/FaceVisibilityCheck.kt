/*
 * Processes one captured frame. The frame is saved to fileName on the IO dispatcher, then the
 * saved bitmap is checked for faces. If faces are found, the bitmap goes to the integrity checker
 * with a submit action. Otherwise the file is deleted and a localized error is reported. A failed
 * save ends the screen with that error.
 */
package uz.myid.android.sdk

import androidx.camera.core.ImageProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class FaceVisibilityCheck(
    private val screen: IdentificationScreen,
    private val fileName: String,
    private val imageProxy: ImageProxy
) {

    suspend fun check() {
        // Saving runs on the IO dispatcher; a null bitmap means saving failed with error.
        val (bitmap, error) = withContext(Dispatchers.IO) {
            CapturedImageSaver(screen, imageProxy, fileName).save()
        }
        if (bitmap == null) {
            screen.finishWithError(fileName, error)
        } else {
            // The submit action is given to the integrity checker rather than run here.
            if (FaceDetectionHelper.detectFaces(bitmap)) {
                screen.integrityChecker.requestIntegrityToken(
                    IdentificationSubmitAction(
                        screen = screen, fileName = fileName, bitmap = bitmap
                    )
                )
            } else {
                // A failure to delete is ignored, so the face error below is still reported.
                kotlin.runCatching {
                    screen.deleteFile(fileName)
                }
                screen.handleError(
                    MyIdInternalException(
                        message = when (SdkConfig.locale) {
                            MyIdLocale.Uzbek -> "Yuz aniq ko'rinmadi yoki to'liq tasvirga tushmagan"
                            MyIdLocale.Russian -> "Лицо не полностью попало в кадр или не отчетливо видно"
                            MyIdLocale.Karakalpak -> "Júz ramkaǵa tolıq tushmadi yamasa anıq ko'rinmadi"
                            MyIdLocale.Tajik -> "Чеҳра пурра ба кадр дохил карда нашудааст ё ба таври равшан намоён нест"
                            MyIdLocale.English -> "Face not fully shown"
                        }, code = 21, ttl = null
                    )
                )
            }
        }
        // The frame is closed after whichever branch ran, unless an exception escapes first.
        imageProxy.close()
    }

}
