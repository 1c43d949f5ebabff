package uz.myid.android.sdk

internal object DefaultDataHolderProvider : () -> MrzParser {
    /**
     * Returns a new MrzParser on every call, so instances are never shared.
     */
    override fun invoke(): MrzParser = MrzParser
}
