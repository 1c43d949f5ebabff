// Stand-in helper for the frame-file camera: the androidx.camera.core.ImageProxy (a real CameraX
// interface) handed to analyzers and capture callbacks. As CameraX on a phone held upright, the
// buffer is in the sensor's orientation: the upright frame turned back by rotationDegrees (width
// and height swapped for 90 and 270), and getRotationDegrees() the clockwise turn to upright.
// RGBA_8888, no planes; toBitmap() returns a copy of the buffer, so callers may recycle it.
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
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

    /** {@code upright} is the frame as a person sees it; {@code rotationDegrees} is 90 or 270. */
    FrameImageProxy(@NonNull Bitmap upright, int rotationDegrees) {
        this.frame = toSensor(upright, rotationDegrees);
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
                return rotationDegrees;
            }

            @Override
            public void populateExifData(@NonNull ExifData.Builder exifBuilder) {
                exifBuilder.setOrientationDegrees(rotationDegrees);
            }
        };
    }

    private static Bitmap toSensor(Bitmap upright, int rotationDegrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-rotationDegrees);
        return Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), upright.getHeight(), matrix, false);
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
