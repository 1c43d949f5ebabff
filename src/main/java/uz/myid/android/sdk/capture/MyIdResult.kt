/*
 * Turns the result code of a finished MyId activity into one call on a MyIdResultListener. The
 * Fragment and FragmentActivity extensions register a StartActivityForResult launcher, and each
 * callback passes only the result code to dispatchResultCode, so any Intent data is ignored. The
 * success value and the error both come from MyIdResultHolder, which must be filled before the
 * activity returns. If dispatching throws, the catch block either repeats the success-or-exit
 * choice or builds a fallback error with code 103.
 */
package uz.myid.android.sdk.capture

import android.graphics.Bitmap
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import uz.myid.android.sdk.ErrorMessages
import uz.myid.android.sdk.MyIdInternalException
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.ResultMapper
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.capture.model.MyIdGraphicFieldType
import uz.myid.android.sdk.capture.model.MyIdLocale

/**
 * The portrait comes from MyIdResultHolder when this method is called, not from the instance, so
 * two results share whatever bitmap the holder has at that moment.
 */
data class MyIdResult(val code: String, val comparison: Double) {
    fun getGraphicFieldImageByType(type: MyIdGraphicFieldType): Bitmap? {
        return when (type) {
            MyIdGraphicFieldType.FacePortrait -> MyIdResultHolder.facePortrait
        }
    }
}

// Result codes: 100 = success, 102 = camera permission denied, 103 = error
internal fun dispatchResultCode(resultCode: Int, listener: MyIdResultListener) {
    try {
        when (resultCode) {
            100 -> {
                val currentResult = MyIdResultHolder.result
                // A success code with no stored result is reported as a user exit, not as an
                // error.
                if (currentResult != null) {
                    listener.onSuccess(currentResult)
                } else {
                    listener.onUserExited()
                }
            }
            102 -> listener.onError(MyIdException(
                when (SdkConfig.locale) {
                    MyIdLocale.English -> "Camera access denied."
                    MyIdLocale.Uzbek -> "Ilova uchun kameradan foydalanishga ruxsat berilmagan."
                    MyIdLocale.Karakalpak -> "Qosımshaǵa kameradan paydalanıwǵa ruqsat berilmege."
                    MyIdLocale.Tajik -> "Ilova uchun kameradan foydalanishga ruxsat berilmagan."
                    MyIdLocale.Russian -> "Доступ к камере запрещен."
                },
                102
            ))
            103 -> {
                // With no stored exception, code 103 falls back to a user exit.
                MyIdResultHolder.exception?.let { listener.onError(it) } ?: listener.onUserExited()
            }
            else -> listener.onUserExited()
        }
    } catch (internalException: Throwable) {
        // For code 100 the holder is read again and the same success-or-exit choice is made.
        if (resultCode == 100) {
            val currentResult = MyIdResultHolder.result
            if (currentResult != null) {
                listener.onSuccess(currentResult)
            } else {
                listener.onUserExited()
            }
        } else {
            // Fallback order: the throwable's own message, then buildInternalErrorMessage when
            // that is blank, then the locale text below when the result is still empty.
            var message = internalException.message ?: ""
            if (message.isBlank()) {
                message = ErrorMessages.buildInternalErrorMessage(internalException.message)
            }

            if (message.isEmpty()) {
                message = when (SdkConfig.locale) {
                    MyIdLocale.English -> "Invalid request. Call the number 71 5550123."
                    MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 71 5550123 raqam orqali bog'laning."
                    MyIdLocale.Karakalpak -> "Natuwrı soraw. 71 5550123 nomerine telefon etińiz."
                    MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 71 5550123 занг занед."
                    MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 71 5550123."
                }
            }

            // The message is wrapped with code 103 and no cause, and ResultMapper turns it into
            // the public exception type.
            val internalSdkException = MyIdInternalException(message, 103, null)
            val error = ResultMapper.toMyIdException(internalSdkException)

            listener.onError(error)
        }
    }
}

/**
 * As with any registerForActivityResult call, this must run before the fragment reaches STARTED,
 * for example during its creation.
 */
fun Fragment.takeMyIdResult(listener: MyIdResultListener): ActivityResultLauncher<Intent> {
    return registerForActivityResult(StartActivityForResult()) { result ->
        handleFragmentResult(listener, result)
    }
}

/**
 * Behaves the same as takeMyIdResult; both paths reach dispatchResultCode.
 */
@Deprecated("Use takeMyIdResult instead. This method will be removed in the future.", replaceWith = ReplaceWith("takeMyIdResult(listener)"))
fun Fragment.takeUserResult(listener: MyIdResultListener): ActivityResultLauncher<Intent> {
    return registerForActivityResult(StartActivityForResult()) { result ->
        handleFragmentUserResult(listener, result)
    }
}

fun FragmentActivity.takeMyIdResult(listener: MyIdResultListener): ActivityResultLauncher<Intent> {
    return registerForActivityResult(StartActivityForResult()) { result ->
        handleActivityResult(listener, result)
    }
}

@Deprecated("Use takeMyIdResult instead. This method will be removed in the future.", replaceWith = ReplaceWith("takeMyIdResult(listener)"))
fun FragmentActivity.takeUserResult(listener: MyIdResultListener): ActivityResultLauncher<Intent> {
    return registerForActivityResult(StartActivityForResult()) { result ->
        handleActivityUserResult(listener, result)
    }
}

/**
 * All four handlers pass only result.resultCode to dispatchResultCode.
 */
private fun handleFragmentResult(
    listener: MyIdResultListener,
    result: ActivityResult
) {
    dispatchResultCode(result.resultCode, listener)
}

private fun handleActivityResult(
    listener: MyIdResultListener,
    result: ActivityResult
) {
    dispatchResultCode(result.resultCode, listener)
}

private fun handleFragmentUserResult(
    listener: MyIdResultListener,
    result: ActivityResult
) {
    dispatchResultCode(result.resultCode, listener)
}

private fun handleActivityUserResult(
    listener: MyIdResultListener,
    result: ActivityResult
) {
    dispatchResultCode(result.resultCode, listener)
}
