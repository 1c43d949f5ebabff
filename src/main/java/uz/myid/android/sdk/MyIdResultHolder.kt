package uz.myid.android.sdk

import android.graphics.Bitmap
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdResult

/**
 * What the screens leave for the host app: the result or the error that dispatchResultCode hands
 * on, the portrait, and the values of the current session.
 */
internal object MyIdResultHolder {
    var result: MyIdResult? = null
    var exception: MyIdException? = null
    var facePortrait: Bitmap? = null

    var sessionId: String = ""
    var elapsed: Long = 0L
    var startedAt: Long = 0L
    var action: String = ""

    var signKey: String = ""
    var cloudProjectNumber: Long = 0L
    var serverTimestamp: Long = 0L
}
