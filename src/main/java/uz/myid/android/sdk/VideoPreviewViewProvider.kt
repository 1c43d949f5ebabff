/*
 * Supplies the video identification screen's camera PreviewView, looked up by the previewView id
 * on every call.
 */
package uz.myid.android.sdk

import androidx.camera.view.PreviewView
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

class VideoPreviewViewProvider(private val screen: VideoIdentificationScreen) : Function0<PreviewView> {
    override fun invoke(): PreviewView {
        return screen.findViewById(R.id.previewView)
    }
}
