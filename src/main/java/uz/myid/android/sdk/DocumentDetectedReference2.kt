package uz.myid.android.sdk

/**
 * Forwards both detected strings, in order, to the presenter's finishWithResult.
 */
internal class DocumentDetectedReference2(private val receiver: DocumentScannerPresenter) : Function2<String, String, Unit> {
    override fun invoke(p1: String, p2: String) {
        receiver.finishWithResult(p1, p2)
    }
}
