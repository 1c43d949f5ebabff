/*
 * A granted permission starts the DocumentScannerScreen camera; a denial finishes the screen with
 * result code 102 and an empty Intent.
 */
package uz.myid.android.sdk

import android.content.Intent
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class PermissionResultHandler(private val screen: DocumentScannerScreen) :
  Function1<Boolean, Unit> {
  override fun invoke(granted: Boolean) {
    if (granted) {
      screen.startCamera()
    } else {
      screen.setResult(102, Intent())

      screen.finish()
    }
  }
}
