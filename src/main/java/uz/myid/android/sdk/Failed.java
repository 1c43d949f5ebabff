/*
 * Failure event singleton; its int argument is ignored by EventBase.
 */
package uz.myid.android.sdk;

public final class Failed extends EventBase {
    public static final Failed INSTANCE = new Failed();

    public Failed() {
        super(0);
    }
}
