package uz.myid.android.sdk

internal object MrzParserProvider : () -> MrzParser {
    /**
     * Returns the MrzParser object, so every call gives the same instance.
     */
    override fun invoke(): MrzParser = MrzParser
}
