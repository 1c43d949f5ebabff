/*
 * Fetches the contentLoading LoadingView from the IdentificationScreen on each call, so the
 * screen's layout must already be set.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import uz.myid.android.sdk.ui.component.LoadingView

class IdentificationLoadingViewFinder(private val screen: IdentificationScreen) : () -> LoadingView {
    override fun invoke(): LoadingView = screen.findViewById(R.id.contentLoading)
}
