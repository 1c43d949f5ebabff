package uz.myid.android.sdk

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Launches a coroutine in the lifecycle scope of [screen] with the captured [bitmap],
 * [fileName] and both string arguments.
 *
 * @param integrityToken the first string passed to the coroutine.
 * @param integrityError the second string passed to the coroutine.
 */
class VideoUploadAction(
    val screen: VideoIdentificationScreen,
    val fileName: String,
    val bitmap: Bitmap,
) : (String?, String?) -> Unit {
    /**
     * integrityToken and integrityError are passed on in this order.
     */
    override fun invoke(integrityToken: String?, integrityError: String?) {
        // The coroutine is bound to the screen's lifecycle and is cancelled when the screen is
        // destroyed.
        screen
            .lifecycleScope
            .launch {
                FacemeshGenerationCoroutine(
                    screen = screen,
                    bitmap = bitmap,
                    fileName = fileName,
                    integrityToken = integrityToken,
                    integrityError = integrityError,
                ).generate()
            }
    }
}
