/*
 * Base for events; the int constructor ignores its value and delegates.
 */
package uz.myid.android.sdk;

public abstract class EventBase {
    public EventBase(int marker) {
        this();
    }

    public EventBase() {
    }
}
