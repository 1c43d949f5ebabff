/*
 * Fetches the contentPreview ConstraintLayout from the IdentificationScreen on each call, so the
 * screen's layout must already be set.
 */
package uz.myid.android.sdk

import androidx.constraintlayout.widget.ConstraintLayout
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

class PreviewLayoutFinder(private val screen: IdentificationScreen) : () -> ConstraintLayout {
    override fun invoke(): ConstraintLayout = screen.findViewById(R.id.contentPreview)
}
