/*
 * Forwards a detected document's result and method strings to finishWithResult. The receiver must
 * actually be a DocumentScannerScreen, or the cast throws.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class OnDocumentDetectedReference(private val receiver: DocumentScannerPresenter) :
    Function2<String, String, Unit> {
    override fun invoke(result: String, method: String) {
        (receiver as DocumentScannerScreen).finishWithResult(result, method)
    }
}
