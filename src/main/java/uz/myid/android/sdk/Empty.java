/*
 * Empty state singleton; its int argument is ignored by StateBase.
 */
package uz.myid.android.sdk;

public final class Empty extends StateBase {
    public static final Empty INSTANCE = new Empty();

    public Empty() {
        super(0);
    }
}
