/*
 * Resolves the graphicView FaceGraphicView from the given FaceDetectorScreen by id each time it is
 * invoked, without caching it.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen
import uz.myid.android.sdk.ui.component.FaceGraphicView

internal class FaceDetectorGraphicViewProvider(private val screen: FaceDetectorScreen) : Function0<FaceGraphicView> {
  override fun invoke(): FaceGraphicView = screen.findViewById(R.id.graphicView)
}
