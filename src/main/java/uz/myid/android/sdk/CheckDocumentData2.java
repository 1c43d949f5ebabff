package uz.myid.android.sdk;

public final class CheckDocumentData2 extends ResultBase {
    public final boolean isResident;

    public CheckDocumentData2(boolean isResident) {
        super(0);
        this.isResident = isResident;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckDocumentData2)) {
            return false;
        }
        return this.isResident == ((CheckDocumentData2) obj).isResident;
    }

    /**
     * Returns 1 for true and 0 for false, which agrees with equals comparing only isResident.
     */
    @Override
    public final int hashCode() {
        boolean resident = this.isResident;
        if (!resident) {
            return resident ? 1 : 0;
        }
        return 1;
    }

    @Override
    public final String toString() {
        return "CheckDocumentData(isResident=" + this.isResident + ')';
    }
}
