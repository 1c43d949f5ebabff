package uz.myid.android.sdk

import android.content.Context
import android.media.MediaPlayer

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class SoundPlayer(screen: VideoIdentificationScreen) {
    private val context: Context = screen
    var mediaPlayer: MediaPlayer? = null

    /**
     * Stops and resets the previous sound only if it is still playing, releases it, then starts
     * the new one. All errors are swallowed so a failing sound never breaks the screen.
     */
    fun play(resId: Int) {
        try {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.stop()
                    it.reset()
                }
                it.release()
            }
        } catch (_: Throwable) {
        }
        try {
            // MediaPlayer.create returns null on failure, and the null is skipped when starting.
            mediaPlayer = MediaPlayer.create(context, resId)
            mediaPlayer?.start()
        } catch (_: Throwable) {
        }
    }
}
