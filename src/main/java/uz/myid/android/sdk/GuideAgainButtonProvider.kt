/*
 * Supplies the video identification screen's guide-again button as a ButtonView, looked up by id
 * on each call.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ui.component.ButtonView

internal class GuideAgainButtonProvider(private val screen: VideoIdentificationScreen) : () -> ButtonView {
    override fun invoke(): ButtonView = screen.findViewById(R.id.btnGuideAgain)
}
