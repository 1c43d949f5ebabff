/*
 * Callbacks that receive the outcome: a result, an error, or an exit.
 */
package uz.myid.android.sdk.capture

interface MyIdResultListener {
    fun onSuccess(result: MyIdResult)
    fun onError(exception: MyIdException)
    fun onUserExited()
}
