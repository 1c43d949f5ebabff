// Stand-in for CameraX camera-view's androidx.camera.view.LifecycleCameraController: the frame-file
// camera of CameraController, running while the bound LifecycleOwner is at least STARTED (frames
// resume on ON_START) and unbound when it is destroyed.
package androidx.camera.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleCameraController extends CameraController {
    @Nullable private LifecycleOwner owner;
    private final LifecycleEventObserver observer = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) scheduleTick();
        if (event == Lifecycle.Event.ON_DESTROY) unbind();
    };

    public LifecycleCameraController(@NonNull Context context) {
    }

    public void bindToLifecycle(@NonNull LifecycleOwner lifecycleOwner) {
        if (owner == lifecycleOwner) return;
        unbind();
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        owner = lifecycleOwner;
        lifecycleOwner.getLifecycle().addObserver(observer);
        startCamera();
    }

    public void unbind() {
        if (owner == null) return;
        owner.getLifecycle().removeObserver(observer);
        owner = null;
        stopCamera();
    }

    @Override
    boolean isActive() {
        return owner != null && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
