/*
 * Returns the activity's default view-model creation extras, reading the property again on every
 * call.
 */
package uz.myid.android.sdk

import androidx.activity.ComponentActivity

internal class ViewModelCreationExtras(
    private val activity: ComponentActivity,
) : () -> androidx.lifecycle.viewmodel.CreationExtras {
    override fun invoke(): androidx.lifecycle.viewmodel.CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
