/*
 * Packs a front face image, an optional near image and optional face-mesh JSON into one
 * password-protected AES-256 ZIP and returns its bytes. Bitmaps are compressed through
 * BitmapUtils. The archive is built in a temporary file, read back through the content resolver,
 * and then deleted. The builder also lazily holds the HTTP client that the authorization request
 * borrows.
 */
package uz.myid.android.sdk

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod

internal class EncryptedZipBuilder {

    /**
     * Created on first access and then reused for the life of this builder.
     */
    val client: HttpClient by lazy {
        HttpClientFactory()
    }

    /**
     * Returns null in four cases: the front image is missing, the front image fails to compress,
     * the password is null or empty, or any step of writing or reading the archive throws. The
     * near image and the mesh data are added only when present.
     */
    suspend fun createEncryptedZip(
        context: Context,
        imageFront: Bitmap?,
        imageNear: Bitmap?,
        faceMeshData: String?,
        password: String?
    ): ByteArray? {
        return imageFront?.let {
            val imageFrontBytes = BitmapUtils.compressToBytes(it)

            imageFrontBytes?.let {
                val imageFrontNearBytes = imageNear?.let { BitmapUtils.compressToBytes(it) }
                val faceMeshDataBytes = faceMeshData?.encodeToByteArray()

                // This check comes after compression, so an empty password still pays for
                // compressing the images before null is returned.
                if (password.isNullOrEmpty()) return null

                try {
                    val file = withContext(Dispatchers.IO) {
                        // The temp file is deleted once its bytes are read. deleteOnExit covers a
                        // failure before that, at process exit.
                        val tempFile = File.createTempFile("encrypted_zip", ".zip")
                        tempFile.deleteOnExit()
                        tempFile
                    }

                    // Parol bilan ZipFile yaratish
                    val zipFile = ZipFile(file, password.toCharArray())

                    // ZIP parametrlari
                    val zipParameters = ZipParameters().apply {
                        isEncryptFiles = true
                        encryptionMethod = EncryptionMethod.AES
                        aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
                    }

                    zipParameters.fileNameInZip = "image.jpeg"
                    zipFile.addStream(imageFrontBytes.inputStream(), zipParameters)

                    // add optional fileNear
                    if (imageFrontNearBytes != null) {
                        // Each entry needs its own ZipParameters because fileNameInZip differs,
                        // but every entry uses the same AES-256 settings.
                        val zipParametersNear = ZipParameters().apply {
                            isEncryptFiles = true
                            encryptionMethod = EncryptionMethod.AES
                            aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
                        }

                        zipParametersNear.fileNameInZip = "image_near.jpeg"
                        zipFile.addStream(imageFrontNearBytes.inputStream(), zipParametersNear)
                    }

                    // add optional facemesh data
                    if (faceMeshDataBytes != null) {
                        val zipParametersFaceMesh = ZipParameters().apply {
                            isEncryptFiles = true
                            encryptionMethod = EncryptionMethod.AES
                            aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
                        }

                        zipParametersFaceMesh.fileNameInZip = "facemesh.json"
                        zipFile.addStream(faceMeshDataBytes.inputStream(), zipParametersFaceMesh)
                    }

                    val uri = zipFile.file?.let { Uri.fromFile(it) }
                        ?: throw IllegalStateException("Uri is null")

                    // If the resolver gives no stream, the result is null. The temp file is
                    // deleted after this step whether or not a stream was opened.
                    context.contentResolver.openInputStream(uri)?.use {
                        it.readBytes()
                    }.also { file.delete() }
                } catch (e: Throwable) {
                    // Any failure, from creating the temp file through reading it back, reaches
                    // the caller only as null.
                    null
                }
            }
        }
    }
}
