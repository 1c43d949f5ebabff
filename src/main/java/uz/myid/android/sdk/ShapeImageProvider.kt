/*
 * Returns the document scanner screen's shape image view, found by id on every invocation.
 */
package uz.myid.android.sdk

import android.widget.ImageView
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class ShapeImageProvider(private val screen: DocumentScannerScreen) : () -> ImageView {
    override fun invoke(): ImageView = screen.findViewById(R.id.imgShape)
}
