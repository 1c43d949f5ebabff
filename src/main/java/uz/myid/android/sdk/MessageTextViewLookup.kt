/*
 * Finds the message text view in the face detector screen's current layout; null when absent.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen

internal class MessageTextViewLookup(private val screen: FaceDetectorScreen) : () -> TextView? {
    override fun invoke(): TextView? {
        return screen.findViewById<TextView>(R.id.tvMessage)
    }
}
