/*
 * Closes the document scanner screen by calling its finish method when invoked.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class DocumentScannerFinishAction(private val screen: DocumentScannerScreen) : () -> Unit {
    override fun invoke() = screen.finish()
}
