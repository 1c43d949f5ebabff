/*
 * Loading event singleton; its int argument is ignored by EventBase.
 */
package uz.myid.android.sdk;

public final class Loading extends EventBase {
    public static final Loading INSTANCE = new Loading();

    public Loading() {
        super(0);
    }
}
