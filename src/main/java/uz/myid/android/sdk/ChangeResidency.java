/*
 * Holds one residency flag, passing 0 to its superclass. Equality and hashing both depend on that
 * flag alone.
 */
package uz.myid.android.sdk;

public final class ChangeResidency extends ResultBase {
    public final boolean isResident;

    public ChangeResidency(boolean isResident) {
        super(0);
        this.isResident = isResident;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeResidency)) {
            return false;
        }
        return this.isResident == ((ChangeResidency) obj).isResident;
    }

    /**
     * Returns 1 for true and 0 for false, which agrees with equals comparing only isResident.
     */
    @Override
    public final int hashCode() {
        boolean resident = this.isResident;
        if (!resident) {
            // This branch runs only when resident is false, so it yields 0.
            return resident ? 1 : 0;
        }
        return 1;
    }

    @Override
    public final String toString() {
        return "CheckDocumentData(isResident=" + this.isResident + ')';
    }
}
