/*
 * Looks up the face detector screen's contentPreview ConstraintLayout by id on each invocation,
 * yielding null when the view is absent.
 */
package uz.myid.android.sdk

import androidx.constraintlayout.widget.ConstraintLayout
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

class FaceContentViewProvider(private val screen: FaceDetectorScreen) : Function0<ConstraintLayout?> {
    override fun invoke(): ConstraintLayout? = screen.findViewById<ConstraintLayout?>(R.id.contentPreview)
}
