/*
 * Turns one CameraX frame into an upright, size-limited bitmap, leaving a file in app-private
 * storage as a side effect. The frame is converted and rotated, its compressed bytes are written
 * under fileName, and then that file is shrunk by Compressor to the SDK preview size. The result
 * pairs a bitmap with an error message.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CapturedImageSaver(
    private val context: Context,
    private val imageProxy: ImageProxy,
    private val fileName: String
) {
    suspend fun save(): Pair<Bitmap?, String?> {
        // Any exception, for example from toBitmap, becomes a null bitmap plus the exception's
        // message, which may itself be null.
        return runCatching {
            val bitmap = imageProxy.toBitmap()
            val rotationDegrees = imageProxy.imageInfo.rotationDegrees.toFloat()
            val rotated = runCatching {
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees)
                // createBitmap can hand back the source itself when no transform is needed.
                // Recycling only a distinct source keeps the returned bitmap usable.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true).also {
                    if (it != bitmap) {
                        bitmap.recycle()
                    }
                }
            }.getOrNull()

            if (rotated == null) {
                return Pair(null, "Captured image not found")
            }

            val compressedBytes = BitmapUtils.compressToBytes(rotated)
            // Private mode overwrites any earlier file of that name; a failed write is
            // swallowed.
            runCatching {
                context.openFileOutput(fileName, Context.MODE_PRIVATE).use { output ->
                    output.write(compressedBytes)
                }
            }

            val config = SdkConfig.getPreviewSize(context)
            // openFileOutput writes into filesDir, so this File names the file just written above.
            val file = File(context.filesDir, fileName)
            val compressedFile = withContext(Dispatchers.IO) {
                Compressor(
                    SizeConstraintAction(config),
                    context,
                    file
                ).compress()
            }
            val compressed = runCatching { BitmapFactory.decodeFile(compressedFile.absolutePath) }.getOrNull()
            // If decoding the compressed file fails or yields null, the rotated bitmap is returned
            // instead.
            Pair(compressed ?: rotated, null)
        }.getOrElse { error ->
            Pair(null, error.message)
        }
    }
}
