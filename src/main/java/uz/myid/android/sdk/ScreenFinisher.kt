/*
 * Finishes the VideoIdentificationScreen only while its canExit is true; otherwise nothing
 * happens.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class ScreenFinisher(private val screen: VideoIdentificationScreen) : () -> Unit {
    override fun invoke() {
        screen.takeIf { it.canExit }?.finish()
    }
}
