/*
 * Base for states; the int constructor ignores its value and delegates.
 */
package uz.myid.android.sdk;

public abstract class StateBase {
    public StateBase(int marker) {
        this();
    }

    public StateBase() {
    }
}
