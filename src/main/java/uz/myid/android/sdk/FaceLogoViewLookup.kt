/*
 * Gives the face screen's imgOrgLogo image view, holding no reference between calls.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

internal class FaceLogoViewLookup(private val screen: FaceDetectorScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.imgOrgLogo)
}
