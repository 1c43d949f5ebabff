/*
 * Copies the image into a compressor folder in the cache, overwriting any earlier copy, and lets
 * the handlers that transform registers reshape that copy in list order; the source file stays
 * unchanged.
 */
package uz.myid.android.sdk

import android.content.Context
import java.io.File

internal class Compressor(
    private val transform: (FileHandlerList) -> Unit,
    private val context: Context,
    private val imageFile: File
) {
    suspend fun compress(): File {
        val handlerList = FileHandlerList()
        transform(handlerList)
        var scaledFile = imageFile.copyTo(
            File(context.cacheDir.path + separator + "compressor" + separator + imageFile.name),
            overwrite = true
        )
        handlerList.handlers.forEach { handler ->
            while (!handler.isValidFile(scaledFile)) {
                scaledFile = handler.prepareFile(scaledFile)
            }
        }
        return scaledFile
    }
}
