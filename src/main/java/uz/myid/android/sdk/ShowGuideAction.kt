/*
 * Wraps screen.showGuide as a no-argument function so it can be passed as a callback.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class ShowGuideAction(
    private val screen: VideoIdentificationScreen
) : (() -> Unit) {
    override fun invoke() {
        screen.showGuide()
    }
}
