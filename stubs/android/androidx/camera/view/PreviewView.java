// Stand-in for CameraX camera-view's androidx.camera.view.PreviewView: a FrameLayout whose inner
// ImageView shows the current frame of its CameraController (centre-cropped, like the real
// FILL_CENTER default), so a screenshot shows what the camera "sees".
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PreviewView extends FrameLayout {
    private final ImageView frameView;
    @Nullable private CameraController controller;

    public PreviewView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Attributes reach only FrameLayout here, whereas the real PreviewView also reads its scale
     * type and implementation mode from them.
     */
    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        frameView = new ImageView(context);
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Nullable
    public CameraController getController() {
        return controller;
    }

    public void setController(@Nullable CameraController cameraController) {
        if (controller != null && controller != cameraController) controller.attachPreviewView(null);
        controller = cameraController;
        if (cameraController != null) cameraController.attachPreviewView(this);
    }

    void showFrame(@NonNull Bitmap frame) {
        frameView.setImageBitmap(frame);
    }
}
