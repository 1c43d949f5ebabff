package uz.myid.android.sdk

import android.util.Size

internal class SizeConstraintAction(
  private val size: Size
) : Function1<CompressionOptions, Unit> {
  override fun invoke(options: CompressionOptions) {
    // Appends, so earlier constraints still apply; width comes before height.
    options.constraints.add(ImageCompressor(size.width, size.height))
  }
}
