/*
 * Closes the face detector screen when invoked, by calling its finish method.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

internal class FinishScreenAction(private val screen: FaceDetectorScreen) : () -> Unit {
    override fun invoke() {
        screen.finish()
    }
}
