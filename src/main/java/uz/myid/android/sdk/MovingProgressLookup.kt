package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ui.component.LinearProgressIndicator

internal class MovingProgressLookup(
    private val screen: VideoIdentificationScreen,
) : () -> LinearProgressIndicator {
    /**
     * Throws when the current layout has no moving-step progress view.
     */
    override fun invoke(): LinearProgressIndicator = screen.findViewById(R.id.progressStepMoving)
}
