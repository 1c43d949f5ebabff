/*
 * End-of-line parse node: yields no MaskStep for any character and prints as EOL.
 */
package uz.myid.android.sdk;

public final class EndOfLineToken extends ParseNode {
    @Override
    public final MaskStep resultFor(char c) {
        return null;
    }

    public EndOfLineToken() {
        super(null);
    }

    @Override
    public final String toString() {
        return "EOL";
    }
}
