package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class IdentificationFinishAction(private val outerScreen: IdentificationScreen) :
    () -> Unit {
    override fun invoke() {
        // Finishes the screen only when canExit is true; otherwise nothing happens.
        if (outerScreen.canExit)
            outerScreen.finish()
    }
}
