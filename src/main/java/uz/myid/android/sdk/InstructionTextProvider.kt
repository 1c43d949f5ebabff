package uz.myid.android.sdk

import android.widget.TextView
import uz.myid.android.sdk.presentation.documentScanner.DocumentScannerScreen

internal class InstructionTextProvider(
  screen: DocumentScannerScreen,
) : Function0<TextView> {
  private val screen: DocumentScannerScreen =
    screen

  /**
   * Looks up tvInstruction on every call instead of holding the view.
   */
  override fun invoke(): TextView =
    screen.findViewById(R.id.tvInstruction)

}
