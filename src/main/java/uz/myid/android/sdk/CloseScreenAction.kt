package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class CloseScreenAction(private val screen: IdentificationScreen) :
    () -> Unit {
    override fun invoke() {
        // Does nothing unless canExit is set, so the screen stays open otherwise.
        if (screen.canExit) screen.finish()
    }
}
