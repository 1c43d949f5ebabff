package uz.myid.android.sdk

internal object ObjectFactory : () -> MrzParser {
    override fun invoke(): MrzParser {
        // Every call returns the same MrzParser object.
        return MrzParser
    }
}
