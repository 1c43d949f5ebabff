/*
 * Creates a new SoundPlayer for the video identification screen on each call.
 */
package uz.myid.android.sdk

import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen

internal class SoundPlayerFactory(
  private val screen: VideoIdentificationScreen,
) : Function0<SoundPlayer> {
  override fun invoke(): SoundPlayer {
    return SoundPlayer(screen)
  }
}
