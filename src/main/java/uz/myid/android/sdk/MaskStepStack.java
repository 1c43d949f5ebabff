/*
 * Stack limited to MaskStep elements: lookups and removal treat any other argument as not found,
 * and push routes through pushOrClear.
 */
package uz.myid.android.sdk;

import java.util.Stack;

public final class MaskStepStack extends Stack {
    @Override
    public final boolean contains(Object obj) {
        // Null still reaches the superclass, so a null lookup searches normally instead of being
        // rejected.
        if (obj == null || obj instanceof MaskStep) {
            return super.contains((MaskStep) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj == null || obj instanceof MaskStep) {
            return super.indexOf((MaskStep) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null || obj instanceof MaskStep) {
            return super.lastIndexOf((MaskStep) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj == null || obj instanceof MaskStep) {
            return super.remove((MaskStep) obj);
        }
        return false;
    }

    // Pushing null clears the stack instead of adding an element.
    public final MaskStep pushOrClear(MaskStep maskStep) {
        if (maskStep != null) {
            // Returns the pushed step, as Stack.push does.
            return (MaskStep) super.push(maskStep);
        }
        removeAllElements();
        return null;
    }

    @Override
    public final Object push(Object obj) {
        // The cast makes pushing any non-MaskStep object throw ClassCastException.
        return pushOrClear((MaskStep) obj);
    }
}
