package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.identification.IdentificationScreen

internal class CloseScreenAction(private val screen: IdentificationScreen) :
    () -> Unit {
    override fun invoke() {
        // Does nothing unless analysis is enabled, so the screen stays open otherwise.
        if (screen.analysisEnabled) screen.finish()
    }
}
