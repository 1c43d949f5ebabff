package uz.myid.android.sdk

import android.content.Context
import android.media.MediaPlayer

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class SoundPlayer(screen: VideoIdentificationScreen) {
    private val context: Context = screen
    private var player: MediaPlayer? = null

    /**
     * Stops and resets the previous sound only if it is still playing, then starts the new one.
     * All errors are swallowed so a failing sound never breaks the screen.
     */
    fun play(resId: Int) {
        try {
            player?.let {
                if (it.isPlaying) {
                    it.stop()
                    it.reset()
                }
            }
        } catch (_: Throwable) {
        }
        try {
            // MediaPlayer.create returns null on failure, and the null is skipped when starting.
            player = MediaPlayer.create(context, resId)
            player?.start()
        } catch (_: Throwable) {
        }
    }
}
