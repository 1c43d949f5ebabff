package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ui.component.AdviceView

/**
 * Lambda that obtains the AdviceView from the screen.
 */
internal class AdviceViewLookupLambda(private val screen: VideoIdentificationScreen) : () -> AdviceView {
    /**
     * Returns null when the current layout has no contentAdvice view.
     */
    override fun invoke() = screen.findViewById<AdviceView>(R.id.contentAdvice)
}
