package uz.myid.android.sdk

import android.widget.ImageView

/** Shows the SDK's "powered by" image (a plain placeholder). */
internal object EmbeddedImageHelper {
    fun setEmbeddedImage(imageView: ImageView) {
        imageView.setImageResource(R.drawable.myid_logo)
    }
}
