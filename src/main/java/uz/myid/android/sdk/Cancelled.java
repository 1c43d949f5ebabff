/*
 * Cancelled state singleton; its int argument is ignored by StateBase.
 */
package uz.myid.android.sdk;

public final class Cancelled extends StateBase {
    public static final Cancelled INSTANCE = new Cancelled();

    public Cancelled() {
        super(0);
    }
}
