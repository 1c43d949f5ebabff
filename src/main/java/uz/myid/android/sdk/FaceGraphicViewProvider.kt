/*
 * Returns the identification screen's graphicView as a FaceGraphicView by view ID, usable only
 * after the layout is inflated.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import uz.myid.android.sdk.ui.component.FaceGraphicView

internal class FaceGraphicViewProvider(
  private val screen: IdentificationScreen,
) : Function0<FaceGraphicView> {
  override fun invoke(): FaceGraphicView {
    return screen.findViewById(R.id.graphicView)
  }
}
