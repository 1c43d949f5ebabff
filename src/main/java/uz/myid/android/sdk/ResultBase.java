/*
 * Base for results; the int constructor ignores its value and delegates.
 */
package uz.myid.android.sdk;

public abstract class ResultBase {
    public ResultBase(int marker) {
        this();
    }

    public ResultBase() {
    }
}
