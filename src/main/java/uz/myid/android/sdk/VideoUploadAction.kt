package uz.myid.android.sdk

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

/**
 * Launches a coroutine in the lifecycle scope of [screen] with the captured [bitmap],
 * [sessionId] and both string arguments.
 *
 * @param first the first string passed to the coroutine.
 * @param second the second string passed to the coroutine.
 */
class VideoUploadAction(
    val screen: VideoIdentificationScreen,
    val sessionId: String,
    val bitmap: Bitmap,
) : (String?, String?) -> Unit {
    /**
     * first (the integrity token) and second (its error) are passed on in this order.
     */
    override fun invoke(first: String?, second: String?) {
        // The coroutine is bound to the screen's lifecycle and is cancelled when the screen is
        // destroyed.
        screen
            .lifecycleScope
            .launch {
                FacemeshGenerationCoroutine(
                    screen = screen,
                    bitmap = bitmap,
                    firstString = sessionId,
                    secondString = first,
                    thirdString = second,
                ).generate()
            }
    }
}
