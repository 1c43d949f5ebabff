/*
 * Adapts the presenter's finishWithResult to a callback that takes document data and a birth date.
 */
package uz.myid.android.sdk

class DocumentDetectedReference(private val receiver: DocumentScannerPresenter) : Function2<String, String, Unit> {
    override fun invoke(documentData: String, dateOfBirth: String) {
        receiver.finishWithResult(documentData, dateOfBirth)
    }
}
