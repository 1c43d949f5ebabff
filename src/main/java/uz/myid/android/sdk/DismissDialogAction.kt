/*
 * When invoked, runs the tear-down callback first and then hides the dialog.
 */
package uz.myid.android.sdk

import android.app.Dialog

internal class DismissDialogAction(
    private val onTearDown: () -> Unit,
    private val dialog: Dialog
) : Function0<Unit> {
    override fun invoke() {
        onTearDown()
        dialog.hide()
    }
}
