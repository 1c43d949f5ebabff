package uz.myid.android.sdk

import android.app.Dialog

/**
 * Runs [callback] and then hides [dialog].
 */
class DialogDismissAction(
    val callback: () -> Unit,
    val dialog: Dialog,
) : () -> Unit {
    override fun invoke() {
        // The callback runs before the dialog is hidden. hide() keeps the dialog for reuse,
        // whereas dismiss() would not.
        callback()
        dialog.hide()
    }
}
