package uz.myid.android.sdk

internal object ObjectFactory : () -> MrzParser {
    override fun invoke(): MrzParser {
        // Every call returns a fresh parser; no instance is shared.
        return MrzParser
    }
}
