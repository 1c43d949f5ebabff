// Stand-in helper for the frame-file camera: the androidx.camera.core.ImageProxy (a real CameraX
// interface) handed to analyzers and capture callbacks. Rotation 0, RGBA_8888, no planes;
// toBitmap() returns a copy of the frame, so callers may recycle it.
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.Image;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.core.impl.utils.ExifData;

final class FrameImageProxy implements ImageProxy {
    private final Bitmap frame;
    private final FrameImage image;
    private final ImageInfo info;
    private Rect cropRect;
    private volatile boolean closed;

    FrameImageProxy(@NonNull Bitmap frame) {
        this.frame = frame;
        long timestamp = SystemClock.elapsedRealtimeNanos();
        this.image = new FrameImage(frame, timestamp);
        this.cropRect = new Rect(0, 0, frame.getWidth(), frame.getHeight());
        this.info = new ImageInfo() {
            @NonNull
            @Override
            public TagBundle getTagBundle() {
                return TagBundle.emptyBundle();
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }

            @Override
            public int getRotationDegrees() {
                return 0;
            }

            @Override
            public void populateExifData(@NonNull ExifData.Builder exifBuilder) {
                exifBuilder.setOrientationDegrees(0);
            }
        };
    }

    boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }

    @NonNull
    @Override
    public Rect getCropRect() {
        return new Rect(cropRect);
    }

    @Override
    public void setCropRect(Rect rect) {
        cropRect = rect == null ? new Rect(0, 0, getWidth(), getHeight()) : new Rect(rect);
    }

    @Override
    public int getFormat() {
        return PixelFormat.RGBA_8888;
    }

    @Override
    public int getHeight() {
        return frame.getHeight();
    }

    @Override
    public int getWidth() {
        return frame.getWidth();
    }

    @NonNull
    @Override
    public PlaneProxy[] getPlanes() {
        return new PlaneProxy[0];
    }

    @NonNull
    @Override
    public ImageInfo getImageInfo() {
        return info;
    }

    @Override
    public Image getImage() {
        return image;
    }

    @NonNull
    @Override
    public Bitmap toBitmap() {
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }
}
