package uz.myid.android.sdk

internal class DefaultInstanceFactory2 : Function0<EncryptedZipBuilder> {
    companion object {
        val instance = DefaultInstanceFactory2()
    }

    /**
     * Each call builds a new EncryptedZipBuilder; only the factory is shared.
     */
    override fun invoke(): EncryptedZipBuilder =
        EncryptedZipBuilder()
}
