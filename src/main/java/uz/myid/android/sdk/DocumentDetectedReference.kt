package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

class DocumentDetectedReference(private val receiver: DocumentScannerPresenter) : Function2<String, String, Unit> {
    override fun invoke(p1: String, p2: String) {
        (receiver as DocumentScannerScreen).finishWithResult(p1, p2)
    }
}
