/*
 * Looks up the scanner screen's btnBack ImageButton by view ID, so call it only after the layout
 * is inflated.
 */
package uz.myid.android.sdk

import android.widget.ImageButton
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class DocumentScannerBackButton(
  private val screen: DocumentScannerScreen,
) : Function0<ImageButton> {
  override fun invoke(): ImageButton {
    return screen.findViewById(R.id.btnBack)
  }
}
