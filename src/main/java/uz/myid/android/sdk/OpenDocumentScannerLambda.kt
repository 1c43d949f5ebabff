package uz.myid.android.sdk

import android.content.Intent
import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

/**
 * Lambda that opens the document scanner.
 */
internal class OpenDocumentScannerLambda(private val screen: AuthScreen) : () -> Unit {
    override fun invoke() {
        val intent = Intent(screen, DocumentScannerScreen::class.java)
        // This key must match the one DocumentScannerScreen reads.
        intent.putExtra(
            "EXTRA_DOCUMENT_TYPE",
            DocumentTypeCodes.nameOf(3),
        )
        // The scanner result returns through screenLauncher.
        screen.screenLauncher.launch(intent)
    }
}
