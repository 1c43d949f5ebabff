/*
 * Turns one detected face, plus three geometric flags from the caller, into a single guidance
 * message on the face overlay view. The checks run in a fixed priority: too far, too close,
 * outside the oval, head tilted, eyes closed. Only the first failing check is shown, in the
 * language of SdkConfig.locale. When every check passes and the view has not yet marked a face,
 * the handler marks one and restarts the view's timeout timer.
 */
package uz.myid.android.sdk

import com.google.mlkit.vision.face.Face
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.ui.component.FaceGraphicView

/**
 * Bound to a single Face, so each detection result needs its own handler. It is invoked as a
 * function with the caller's region and distance flags.
 */
internal class FaceGuidanceHandler(
    private val graphicView: FaceGraphicView,
    private val face: Face
) : (Boolean, Boolean, Boolean) -> Unit {

    override fun invoke(isFaceInsideOvalRegion: Boolean, isFaceTooFar: Boolean, isFaceTooClose: Boolean) {
        // All three Euler angles must lie within plus or minus 12 degrees. For example, a Y angle
        // of 15 fails even when the other two are 0.
        val isValidHeadPose = face.headEulerAngleX in -HEAD_EULER_ANGLE..HEAD_EULER_ANGLE &&
                face.headEulerAngleY in -HEAD_EULER_ANGLE..HEAD_EULER_ANGLE &&
                face.headEulerAngleZ in -HEAD_EULER_ANGLE..HEAD_EULER_ANGLE

        // A missing probability counts as 0, so a face without eye classification fails this
        // check. Both eyes need 0.25 or more to pass.
        val isEyesOpen = (face.leftEyeOpenProbability ?: 0f) >= EYE_OPEN_PROBABILITY &&
                (face.rightEyeOpenProbability ?: 0f) >= EYE_OPEN_PROBABILITY

        // Branch order sets message priority. A face that is both too far and outside the oval
        // gets only the distance message.
        when {
            isFaceTooFar -> {
                graphicView.showMessage(
                    message = when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Kameraga yaqinlashing"
                        MyIdLocale.Karakalpak -> "Kameraǵa jaqınlań"
                        MyIdLocale.Tajik -> "Ба камера наздик шавед"
                        MyIdLocale.English -> "Get closer to the camera"
                        MyIdLocale.Russian -> "Приблизьтесь к камере"
                    },
                    false
                )
            }
            isFaceTooClose -> {
                graphicView.showMessage(
                    message = when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Kameradan uzoqlashing"
                        MyIdLocale.Karakalpak -> "Kameradan uzaqlasıń"
                        MyIdLocale.Tajik -> "Аз камера дур шавед"
                        MyIdLocale.English -> "Move away from the camera"
                        MyIdLocale.Russian -> "Отдалитесь от камеры"
                    },
                    false
                )
            }
            isFaceInsideOvalRegion.not() -> {
                graphicView.showMessage(
                    message = when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Sizning yuzingiz belgilangan maydon ichida bo'lishini ta'minlang"
                        MyIdLocale.Karakalpak -> "Júzińizdiń arnawlı orında ekenligin tekseriń"
                        MyIdLocale.Tajik -> "Боварӣ ҳосил кунед, ки чеҳраи шумо дар фазои махсус аст"
                        MyIdLocale.English -> "Make sure your face is in the dedicated space"
                        MyIdLocale.Russian -> "Убедитесь, что Ваше лицо находится в выделенном пространстве"
                    },
                    false
                )
            }
            !isValidHeadPose -> {
                graphicView.showMessage(
                    message = when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Boshingizni tekis tuting"
                        MyIdLocale.Karakalpak -> "Basıñızdı dúzew ustañ"
                        MyIdLocale.Tajik -> "Сари худро рост нигоҳ доред"
                        MyIdLocale.English -> "Keep your head straight"
                        MyIdLocale.Russian -> "Держите голову прямо"
                    },
                    false
                )
            }
            isEyesOpen.not() -> {
                graphicView.showMessage(
                    message = when (SdkConfig.locale) {
                        MyIdLocale.Uzbek -> "Ko'zlaringiz ochiq ekanligiga ishonch hosil qiling"
                        MyIdLocale.Karakalpak -> "Kózleriń ashıq ekenine kewil bóliń"
                        MyIdLocale.Tajik -> "Боварӣ ҳосил кунед, ки чашмони шумо кушода шудаанд"
                        MyIdLocale.English -> "Make sure your eyes are opened"
                        MyIdLocale.Russian -> "Убедитесь, что Ваши глаза окрыты"
                    },
                    false
                )
            }
            // Reached only when every check passes. Because hasFace is set here, the timer
            // restarts only on the first fully valid frame while the flag stays true.
            graphicView.hasFace.not() -> {
                graphicView.hasFace = true

                // runCatching swallows any exception from cancelling or starting the timer, so
                // none escapes invoke.
                runCatching {
                    // restart timer
                    graphicView.timeoutTimer.cancel()
                    graphicView.timeoutTimer.start()
                }
            }
        }
    }

    private companion object {
        const val HEAD_EULER_ANGLE = 12f
        const val EYE_OPEN_PROBABILITY = 0.25f
    }
}
