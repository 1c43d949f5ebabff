/*
 * Gives the scanner screen's message TextView, as the screen's current layout holds it.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

/** Looks up tvMessage on every call. */
internal class DocumentMessageViewLookup(private val screen: DocumentScannerScreen) : () -> TextView {
    override fun invoke(): TextView = screen.findViewById(R.id.tvMessage)
}
