package uz.myid.android.sdk

import androidx.camera.view.PreviewView
import uz.myid.android.sdk.presentation.identification.IdentificationScreen

/**
 * Looks up the PreviewView on every call, so the screen's layout must already be set.
 */
internal class PreviewViewProvider(private val screen: IdentificationScreen) : () -> PreviewView {
    override fun invoke(): PreviewView = screen.findViewById(R.id.previewView)
}
