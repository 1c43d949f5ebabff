/*
 * Event holding a Context, the far and near images, face mesh, integrity token, verdict error code
 * and sensor change count.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap

internal data class UploadMedia(
    val context: Context,
    val farImage: Bitmap?,
    val nearImage: Bitmap?,
    val facemesh: String?,
    val integrityToken: String?,
    val playVerdictErrorCode: String?,
    val sensorEventChangedCount: Int
) : EventBase()
