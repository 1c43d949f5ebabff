/*
 * Callback receiving a success flag plus data and message strings.
 */
package uz.myid.android.sdk;

public interface ResultCallback {
    void onResult(boolean success, String data, String message);
}
