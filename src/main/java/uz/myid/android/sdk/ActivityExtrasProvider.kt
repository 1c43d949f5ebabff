package uz.myid.android.sdk

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Provides creation extras for the activity.
 *
 * @return the default view model creation extras for the given activity.
 */
class ActivityExtrasProvider(val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
