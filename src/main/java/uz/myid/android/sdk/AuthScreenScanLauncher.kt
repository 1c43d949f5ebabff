package uz.myid.android.sdk

import android.content.Intent

import uz.myid.android.sdk.presentation.auth.AuthScreen
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

class AuthScreenScanLauncher(
    val authScreen: AuthScreen,
) : () -> Unit {

    /**
     * Opens the document scanner for document type code 2. The result comes back through the
     * screen's screenLauncher.
     */
    override fun invoke() {
        val intent = Intent(authScreen, DocumentScannerScreen::class.java)
        intent.putExtra("EXTRA_DOCUMENT_TYPE", DocumentTypeCodes.nameOf(2))
        authScreen.screenLauncher.launch(intent)
    }

}
