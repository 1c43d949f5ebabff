/*
 * Fetches the DocumentScannerScreen's tvInstruction TextView by id on each call, holding nothing.
 */
package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class InstructionTextProvider(
  private val screen: DocumentScannerScreen,
) : Function0<TextView> {
  override fun invoke(): TextView =
    screen.findViewById(R.id.tvInstruction)

}
