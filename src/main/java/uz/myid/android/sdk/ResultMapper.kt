package uz.myid.android.sdk

import uz.myid.android.sdk.capture.MyIdException

/**
 * Turns an internal error into the exception the host app receives.
 */
internal object ResultMapper {
    fun toMyIdException(exception: MyIdInternalException): MyIdException =
        MyIdException(exception.message, exception.code)
}
