/*
 * Adds an ImageCompressor sized to the given width and height to the options' handler list.
 */
package uz.myid.android.sdk

import android.util.Size

internal class SizeConstraintAction(
  private val size: Size
) : Function1<FileHandlerList, Unit> {
  override fun invoke(options: FileHandlerList) {
    options.handlers.add(ImageCompressor(size.width, size.height))
  }
}
