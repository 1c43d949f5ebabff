/*
 * Idle state singleton; its int argument is ignored by StateBase.
 */
package uz.myid.android.sdk;

public final class Idle extends StateBase {
    public static final Idle INSTANCE = new Idle();

    public Idle() {
        super(0);
    }
}
