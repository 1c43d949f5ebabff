package uz.myid.android.sdk

/** The document scanner as its analyzers see it: they hand it the data they read. */
interface DocumentScannerPresenter {
    fun finishWithResult(documentData: String, dateOfBirth: String)
}
