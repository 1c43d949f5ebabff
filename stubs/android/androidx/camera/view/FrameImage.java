// Stand-in helper for the frame-file camera (no CameraX counterpart): the android.media.Image that
// ImageProxy.getImage() returns, carrying the frame as a Bitmap (RGBA_8888, no planes). The ML Kit
// stand-in InputImage.fromMediaImage reads getBitmap().
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import androidx.annotation.NonNull;

public final class FrameImage extends Image {
    private final Bitmap bitmap;
    private long timestamp;

    FrameImage(@NonNull Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    /** The frame's pixels; read it, don't recycle it. */
    @NonNull
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getFormat() {
        return PixelFormat.RGBA_8888;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return new Plane[0];
    }

    @Override
    public void close() {
    }
}
