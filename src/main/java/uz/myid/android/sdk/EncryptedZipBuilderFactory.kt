/*
 * Creates a fresh EncryptedZipBuilder per call; instance is one shared factory.
 */
package uz.myid.android.sdk

internal class EncryptedZipBuilderFactory : Function0<EncryptedZipBuilder> {
    companion object {
        val instance = EncryptedZipBuilderFactory()
    }

    override fun invoke(): EncryptedZipBuilder =
        EncryptedZipBuilder()
}
