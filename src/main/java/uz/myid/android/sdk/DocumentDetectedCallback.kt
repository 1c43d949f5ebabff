package uz.myid.android.sdk

/**
 * Forwards both detected strings, in order, to the presenter's finishWithResult.
 */
internal class DocumentDetectedCallback(private val receiver: DocumentScannerPresenter) : Function2<String, String, Unit> {
    override fun invoke(documentData: String, dateOfBirth: String) {
        receiver.finishWithResult(documentData, dateOfBirth)
    }
}
