/*
 * Adds offset to the string's hash, then multiplies; int overflow wraps.
 */
package uz.myid.android.sdk;

public abstract class HashUtils {
    public static int combineHash(String str, int offset, int multiplier) {
        return (offset + str.hashCode()) * multiplier;
    }
}
