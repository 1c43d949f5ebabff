package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ui.component.LoadingView

/**
 * Throws when no contentLoading view exists in the current layout.
 */
internal class LoadingViewLookup(private val screen: VideoIdentificationScreen) : () -> LoadingView {
    override fun invoke(): LoadingView {
        return screen.findViewById<LoadingView>(R.id.contentLoading)
    }
}
