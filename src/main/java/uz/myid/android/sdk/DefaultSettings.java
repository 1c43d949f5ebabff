/*
 * Holds fixed default capture settings as shared static constants with getters, and derives
 * ovalScale from the default camera shape once, when the class is initialized. Every getter
 * returns the same object on each call, so all callers share one organization details instance.
 */
package uz.myid.android.sdk;

import kotlin.NoWhenBranchMatchedException;

import uz.myid.android.sdk.capture.model.MyIdCameraResolution;
import uz.myid.android.sdk.capture.model.MyIdCameraSelector;
import uz.myid.android.sdk.capture.model.MyIdCameraShape;
import uz.myid.android.sdk.capture.model.MyIdEntryType;
import uz.myid.android.sdk.capture.model.MyIdEnvironment;
import uz.myid.android.sdk.capture.model.MyIdImageFormat;
import uz.myid.android.sdk.capture.model.MyIdLocale;
import uz.myid.android.sdk.capture.model.MyIdOrganizationDetails;
import uz.myid.android.sdk.capture.model.MyIdResidency;
import uz.myid.android.sdk.capture.model.MyIdScreenOrientation;

public abstract class DefaultSettings {
    public static final MyIdCameraResolution cameraResolution = MyIdCameraResolution.Low;
    public static final MyIdCameraSelector cameraSelector = MyIdCameraSelector.Front;
    public static final MyIdCameraShape cameraShape = MyIdCameraShape.Circle;
    public static final MyIdEntryType entryType = MyIdEntryType.Identification;
    public static final MyIdEnvironment environment = MyIdEnvironment.Production;
    public static final MyIdImageFormat imageFormat = MyIdImageFormat.PNG;
    public static final MyIdLocale locale = MyIdLocale.Uzbek;
    /**
     * Built once with a fixed first argument and a null second one; the getter hands out this
     * single shared object.
     */
    public static final MyIdOrganizationDetails organizationDetails = new MyIdOrganizationDetails("700000000", null);
    /**
     * Blank final, assigned only in the static block below, which Java runs after all the field
     * initializers above it.
     */
    public static final float ovalScale;
    public static final MyIdResidency residency = MyIdResidency.Resident;
    public static final MyIdScreenOrientation screenOrientation = MyIdScreenOrientation.Portrait;

    static {
        float f = 0.6f;
        // Circle gives 0.65 and Ellipse keeps 0.6, so with the Circle default ovalScale is 0.65;
        // any other shape throws, which would fail class initialization.
        switch (cameraShape) {
            case Circle:
                f = 0.65f;
                break;
            case Ellipse:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        ovalScale = f;
    }

    public static MyIdCameraResolution getCameraResolution() {
        return cameraResolution;
    }

    public static MyIdCameraSelector getCameraSelector() {
        return cameraSelector;
    }

    public static MyIdCameraShape getCameraShape() {
        return cameraShape;
    }

    public static float getOvalScale() {
        return ovalScale;
    }

    public static MyIdEntryType getEntryType() {
        return entryType;
    }

    public static MyIdEnvironment getEnvironment() {
        return environment;
    }

    public static MyIdImageFormat getImageFormat() {
        return imageFormat;
    }

    public static MyIdLocale getLocale() {
        return locale;
    }

    public static MyIdOrganizationDetails getOrganizationDetails() {
        return organizationDetails;
    }

    public static MyIdResidency getResidency() {
        return residency;
    }

    public static MyIdScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }
}
