/*
 * When invoked, runs the confirm callback first, then hides the dialog.
 */
package uz.myid.android.sdk

import android.app.Dialog

internal class ConfirmDialogAction(
    private val onConfirm: () -> Unit,
    private val dialog: Dialog,
) : () -> Unit {
    override fun invoke() {
        onConfirm()
        dialog.hide()
    }
}
