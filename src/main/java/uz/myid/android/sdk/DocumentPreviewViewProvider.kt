/*
 * Returns the scanner screen's PreviewView, found by id on every invocation, or null if the lookup
 * finds none.
 */
package uz.myid.android.sdk

import androidx.camera.view.PreviewView
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class DocumentPreviewViewProvider(private val screen: DocumentScannerScreen) : Function0<PreviewView?> {
    override fun invoke(): PreviewView? = screen.findViewById<PreviewView?>(R.id.previewView)
}
