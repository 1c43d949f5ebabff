/*
 * Lets only null through; any non-null argument throws ClassCastException.
 */
package uz.myid.android.sdk;

public abstract class CastGuard {
    public static void assertNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
