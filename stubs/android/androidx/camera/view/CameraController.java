// Stand-in for CameraX camera-view's androidx.camera.view.CameraController (no camera here).
// Frames come from the image files of the directory named by the system property
// "myid.camera.frames", in file-name order; the last one is held. While the controller is bound to
// a started lifecycle, has an analyzer, the image-analysis use case on and frames, a Handler on the
// main Looper ticks every FRAME_INTERVAL_MS (and only then, so the main Looper can run dry): if the
// previous frame has been closed, the next frame is shown in the PreviewView and handed to the
// analyzer on its executor. takePicture hands over the current frame. Frames reach analyzers and
// takePicture as CameraX hands them on a phone held upright: in the sensor's orientation, with the
// rotation back to upright (270 for the front camera, 90 for the back one); the preview shows them
// upright. Only the members the SDK calls exist.
package androidx.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.video.QualitySelector;
import com.google.common.util.concurrent.ListenableFuture;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public abstract class CameraController {
    public static final int IMAGE_CAPTURE = 1;
    public static final int IMAGE_ANALYSIS = 1 << 1;
    public static final int VIDEO_CAPTURE = 1 << 2;

    /** System property naming the directory of frame images. */
    public static final String FRAMES_PROPERTY = "myid.camera.frames";
    /** Time between two frames, on the main Looper's clock. */
    public static final long FRAME_INTERVAL_MS = 100;

    public static final class OutputSize {
        private final int aspectRatio;
        @Nullable private final Size resolution;

        public OutputSize(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            this.resolution = null;
        }

        public OutputSize(@NonNull Size resolution) {
            this.aspectRatio = -1;
            this.resolution = resolution;
        }

        public int getAspectRatio() {
            return aspectRatio;
        }

        @Nullable
        public Size getResolution() {
            return resolution;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;

    private CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    private int enabledUseCases = IMAGE_CAPTURE | IMAGE_ANALYSIS;
    @Nullable private OutputSize previewTargetSize;
    @Nullable private OutputSize imageAnalysisTargetSize;
    @Nullable private OutputSize imageCaptureTargetSize;
    private int imageCaptureMode = ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY;
    private boolean pinchToZoomEnabled = true;
    @Nullable private QualitySelector videoCaptureQualitySelector;

    @Nullable private Executor analyzerExecutor;
    @Nullable private ImageAnalysis.Analyzer analyzer;
    @Nullable private FrameImageProxy pendingFrame;

    @Nullable private PreviewView previewView;
    private List<File> frameFiles = new ArrayList<>();
    private final List<Bitmap> decoded = new ArrayList<>();
    private int nextFrame;
    @Nullable private Bitmap currentFrame;
    private boolean bound;
    private boolean tickPosted;

    private final CameraControl cameraControl = new FrameCameraControl();

    CameraController() {
    }

    // ---- settings ----

    @NonNull
    public CameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public void setCameraSelector(@NonNull CameraSelector cameraSelector) {
        this.cameraSelector = cameraSelector;
    }

    public void setEnabledUseCases(int enabledUseCases) {
        this.enabledUseCases = enabledUseCases;
        scheduleTick();
    }

    @Nullable
    public OutputSize getPreviewTargetSize() {
        return previewTargetSize;
    }

    public void setPreviewTargetSize(@Nullable OutputSize targetSize) {
        this.previewTargetSize = targetSize;
    }

    @Nullable
    public OutputSize getImageAnalysisTargetSize() {
        return imageAnalysisTargetSize;
    }

    public void setImageAnalysisTargetSize(@Nullable OutputSize targetSize) {
        this.imageAnalysisTargetSize = targetSize;
    }

    @Nullable
    public OutputSize getImageCaptureTargetSize() {
        return imageCaptureTargetSize;
    }

    public void setImageCaptureTargetSize(@Nullable OutputSize targetSize) {
        this.imageCaptureTargetSize = targetSize;
    }

    public int getImageCaptureMode() {
        return imageCaptureMode;
    }

    public void setImageCaptureMode(int captureMode) {
        this.imageCaptureMode = captureMode;
    }

    public boolean isPinchToZoomEnabled() {
        return pinchToZoomEnabled;
    }

    public void setPinchToZoomEnabled(boolean enabled) {
        this.pinchToZoomEnabled = enabled;
    }

    public void setVideoCaptureQualitySelector(@NonNull QualitySelector qualitySelector) {
        this.videoCaptureQualitySelector = qualitySelector;
    }

    /** The camera's control while bound, else null. Zoom and focus requests succeed and do nothing. */
    @Nullable
    public CameraControl getCameraControl() {
        return bound ? cameraControl : null;
    }

    // ---- analysis and capture ----

    public void setImageAnalysisAnalyzer(@NonNull Executor executor, @NonNull ImageAnalysis.Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
        scheduleTick();
    }

    public void clearImageAnalysisAnalyzer() {
        this.analyzerExecutor = null;
        this.analyzer = null;
    }

    /** Hands a copy of the current frame to the callback on the executor. */
    public void takePicture(@NonNull Executor executor, @NonNull ImageCapture.OnImageCapturedCallback callback) {
        if ((enabledUseCases & IMAGE_CAPTURE) == 0) {
            throw new IllegalStateException("ImageCapture disabled.");
        }
        Bitmap frame = bound ? currentOrFirstFrame() : null;
        if (frame == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCapture.ERROR_CAMERA_CLOSED, bound ? "No camera frame" : "Camera is not bound", null)));
            return;
        }
        FrameImageProxy proxy = new FrameImageProxy(frame, sensorRotationDegrees());
        executor.execute(() -> callback.onCaptureSuccess(proxy));
    }

    // ---- binding (LifecycleCameraController) ----

    void startCamera() {
        if (bound) return;
        bound = true;
        frameFiles = listFrames();
        decoded.clear();
        nextFrame = 0;
        currentFrame = null;
        showInPreview(currentOrFirstFrame());
        scheduleTick();
    }

    void stopCamera() {
        bound = false;
        handler.removeCallbacks(tick);
        tickPosted = false;
        pendingFrame = null;
    }

    /** Posts the next tick if frames should flow and none is posted yet. */
    void scheduleTick() {
        if (tickPosted || !shouldRun()) return;
        tickPosted = true;
        handler.postDelayed(tick, FRAME_INTERVAL_MS);
    }

    private boolean shouldRun() {
        return bound && isActive() && analyzer != null && analyzerExecutor != null
                && (enabledUseCases & IMAGE_ANALYSIS) != 0 && !frameFiles.isEmpty();
    }

    /** Whether frames may flow now (LifecycleCameraController: the owner is at least STARTED). */
    abstract boolean isActive();

    void attachPreviewView(@Nullable PreviewView view) {
        previewView = view;
        if (view != null && bound) {
            showInPreview(currentOrFirstFrame());
        }
    }

    private void onTick() {
        tickPosted = false;
        if (!shouldRun()) return;
        scheduleTick();
        ImageAnalysis.Analyzer target = analyzer;
        Executor executor = analyzerExecutor;
        // Like the keep-only-latest strategy: no new frame until the last one is closed.
        if (pendingFrame != null && !pendingFrame.isClosed()) return;
        Bitmap frame = frameAt(Math.min(nextFrame, frameFiles.size() - 1));
        if (frame == null) return;
        if (nextFrame < frameFiles.size()) nextFrame++;
        currentFrame = frame;
        showInPreview(frame);
        FrameImageProxy proxy = new FrameImageProxy(frame, sensorRotationDegrees());
        pendingFrame = proxy;
        executor.execute(() -> target.analyze(proxy));
    }

    /** The turn from the sensor's buffer to upright on a phone held upright. */
    private int sensorRotationDegrees() {
        return cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA ? 270 : 90;
    }

    @Nullable
    private Bitmap currentOrFirstFrame() {
        if (currentFrame != null) return currentFrame;
        return frameFiles.isEmpty() ? null : frameAt(0);
    }

    @Nullable
    private Bitmap frameAt(int index) {
        while (decoded.size() <= index) decoded.add(null);
        Bitmap bitmap = decoded.get(index);
        if (bitmap == null) {
            // Bytes first: BitmapFactory.decodeFile closes its stream through a path Robolectric only
            // handles when java.io is opened to it (--add-opens java.base/java.io=ALL-UNNAMED).
            try {
                byte[] bytes = Files.readAllBytes(frameFiles.get(index).toPath());
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                bitmap = null;
            }
            decoded.set(index, bitmap);
        }
        return bitmap;
    }

    private void showInPreview(@Nullable Bitmap frame) {
        if (previewView != null && frame != null) previewView.showFrame(frame);
    }

    private static List<File> listFrames() {
        List<File> result = new ArrayList<>();
        String dir = System.getProperty(FRAMES_PROPERTY);
        if (dir == null || dir.isEmpty()) return result;
        File[] files = new File(dir).listFiles();
        if (files == null) return result;
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                result.add(file);
            }
        }
        return result;
    }

    private static final class FrameCameraControl implements CameraControl {
        @NonNull
        @Override
        public ListenableFuture<Void> enableTorch(boolean torch) {
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<FocusMeteringResult> startFocusAndMetering(@NonNull FocusMeteringAction action) {
            return Futures.immediateFailedFuture(new UnsupportedOperationException("No camera"));
        }

        @NonNull
        @Override
        public ListenableFuture<Void> cancelFocusAndMetering() {
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setZoomRatio(float ratio) {
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Void> setLinearZoom(float linearZoom) {
            return Futures.immediateFuture(null);
        }

        @NonNull
        @Override
        public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
            return Futures.immediateFuture(value);
        }
    }
}
