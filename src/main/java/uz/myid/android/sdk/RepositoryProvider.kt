/*
 * Each invocation returns a new EncryptedZipBuilder; nothing is cached or shared.
 */
package uz.myid.android.sdk

internal object RepositoryProvider : () -> EncryptedZipBuilder {
    override operator fun invoke(): EncryptedZipBuilder = EncryptedZipBuilder()
}
