/*
 * Event carrying a second count, compared and hashed by that value only.
 */
package uz.myid.android.sdk;

public final class StartTimer extends EventBase {
    public final long seconds;

    public StartTimer(long seconds) {
        super(0);
        this.seconds = seconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartTimer)) {
            return false;
        }
        // Two timers with equal seconds are equal regardless of identity, which matches hashCode
        // below.
        return this.seconds == ((StartTimer) obj).seconds;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.seconds);
    }

    @Override
    public final String toString() {
        return "StartTimer(seconds=" + this.seconds + ')';
    }
}
