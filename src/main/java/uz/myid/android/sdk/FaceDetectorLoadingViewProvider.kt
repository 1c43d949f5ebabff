/*
 * Looks up the face detector screen's loading view by its contentLoading id each time it is
 * invoked.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen
import uz.myid.android.sdk.ui.component.LoadingView

class FaceDetectorLoadingViewProvider(private val screen: FaceDetectorScreen) :
    () -> LoadingView {
    override fun invoke(): LoadingView =
        screen.findViewById(R.id.contentLoading)
}
