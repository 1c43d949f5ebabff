/*
 * Turns a one-based count into a zero-based index (3 gives 2); zero throws NullPointerException
 * via throw null.
 */
package uz.myid.android.sdk;

public abstract class CountUtils {
    public static int ordinalOf(int i) {
        if (i == 0) {
            throw null;
        }
        return i - 1;
    }
}
