/*
 * Empty result singleton; its int argument is ignored by ResultBase.
 */
package uz.myid.android.sdk;

public final class EmptyResult extends ResultBase {
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super(0);
    }
}
