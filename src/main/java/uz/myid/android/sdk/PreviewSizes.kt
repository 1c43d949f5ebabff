package uz.myid.android.sdk

import android.util.Size

/**
 * Camera target sizes: Low is 480p, High is 720p, each in portrait and landscape.
 */
internal object PreviewSizes {
    val lowPortrait = Size(480, 640)
    val lowLandscape = Size(640, 480)
    val highPortrait = Size(720, 1280)
    val highLandscape = Size(1280, 720)
}
