package uz.myid.android.sdk

import android.content.Intent

import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class DocumentScannerLauncher(
    private val screen: AuthScreen,
) : () -> Unit {
    override fun invoke() {
        // Opens the scanner for document type code 1. The result comes back through
        // screenLauncher.
        val intent = Intent(screen, DocumentScannerScreen::class.java)
        intent.putExtra("EXTRA_DOCUMENT_TYPE", DocumentTypeCodes.nameOf(1))
        screen.screenLauncher.launch(intent)
    }
}
