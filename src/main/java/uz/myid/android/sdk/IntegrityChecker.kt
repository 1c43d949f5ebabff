/*
 * Wraps the Play Integrity standard API in two steps. prepareToken builds a provider for the cloud
 * project number held in MyIdResultHolder. requestIntegrityToken later asks that provider for a
 * token bound to a hash of the current action. The public fields carry state between the steps,
 * and results return through callbacks rather than values.
 */
package uz.myid.android.sdk

import android.app.Application
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.StandardIntegrityException
import com.google.android.play.core.integrity.StandardIntegrityManager
import java.security.MessageDigest

class IntegrityChecker {

    @JvmField
    var tokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider? = null

    @JvmField
    var errorMessage: String? = null

    /**
     * Completion is asynchronous: callback goes to IntegrityProviderCallback on success and is
     * invoked directly on failure, so callers should wait for it before requesting a token.
     */
    fun prepareToken(application: Application, callback: () -> Unit) {
        val manager = IntegrityManagerFactory.createStandard(application.applicationContext)
        val task = manager.prepareIntegrityToken(
            StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                .setCloudProjectNumber(MyIdResultHolder.cloudProjectNumber)
                .build()
        )
        val onPrepared = IntegrityProviderCallback(this, callback)
        task.addOnSuccessListener { onPrepared(it) }
            .addOnFailureListener {
                // Kept so that a later requestIntegrityToken without a provider can report why
                // preparation failed.
                errorMessage = describeError(it)
                callback.invoke()
            }
    }

    fun requestIntegrityToken(callback: (token: String?, errorMessage: String?) -> Unit) {
        // With no provider, the caller gets errorMessage, which stays null unless a preparation
        // failure set it.
        if (tokenProvider == null) {
            callback.invoke(null, errorMessage)
            return
        }
        val source: String = MyIdResultHolder.action
        // An empty action is replaced by LOGIN before hashing.
        val data = source.ifEmpty { "LOGIN" }

        // The request hash is the hex-encoded SHA-256 digest of the current action.
        val sha256 = MessageDigest.getInstance("SHA-256")
        sha256.update(data.encodeToByteArray())

        // Each byte becomes two lowercase hex digits, negative bytes included: 0x0a gives 0a and
        // -1 gives ff, so the 32-byte digest yields 64 characters.
        fun ByteArray.toHexString() =
            fold("") { str, it -> str + "%02x".format(it) }

        val hash = sha256.digest().toHexString()
        val task = tokenProvider?.request(
            StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                .setRequestHash(hash)
                .build()
        )
        if (task != null) {
            // Success goes through IntegrityTokenCallback; a failure reports a null token together
            // with the described error.
            val onSuccess = IntegrityTokenCallback(callback)
            task.addOnSuccessListener { onSuccess(it) }
                ?.addOnFailureListener { callback.invoke(null, describeError(it)) }
        }
    }

    companion object {
        /**
         * The two code tables differ: -10, -11 and -13 appear only for IntegrityServiceException,
         * and -17 reads REQUEST_HASH_TOO_LONG for the standard API but CLIENT_TRANSIENT_ERROR
         * otherwise. For example, a StandardIntegrityException with code -3 yields NETWORK_ERROR.
         */
        @JvmStatic
        fun describeError(exception: Exception): String? =
            when (exception) {
                is StandardIntegrityException -> when (exception.errorCode) {
                    -1 -> "API_NOT_AVAILABLE"
                    -2 -> "PLAY_STORE_NOT_FOUND"
                    -3 -> "NETWORK_ERROR"
                    -5 -> "APP_NOT_INSTALLED"
                    -6 -> "PLAY_SERVICES_NOT_FOUND"
                    -7 -> "APP_UID_MISMATCH"
                    -8 -> "TOO_MANY_REQUESTS"
                    -9 -> "CANNOT_BIND_TO_SERVICE"
                    -12 -> "GOOGLE_SERVER_UNAVAILABLE"
                    -14 -> "PLAY_STORE_VERSION_OUTDATED"
                    -15 -> "PLAY_SERVICES_VERSION_OUTDATED"
                    -16 -> "CLOUD_PROJECT_NUMBER_IS_INVALID"
                    -17 -> "REQUEST_HASH_TOO_LONG"
                    -18 -> "CLIENT_TRANSIENT_ERROR"
                    -19 -> "INTEGRITY_TOKEN_PROVIDER_INVALID"
                    -100 -> "INTERNAL_ERROR"
                    // Unlisted codes such as -4 fall back to the localized message, which may be
                    // null.
                    0 -> "NO_ERROR"
                    else -> exception.localizedMessage
                }
                is IntegrityServiceException -> when (exception.errorCode) {
                    -1 -> "API_NOT_AVAILABLE"
                    -2 -> "PLAY_STORE_NOT_FOUND"
                    -3 -> "NETWORK_ERROR"
                    -5 -> "APP_NOT_INSTALLED"
                    -6 -> "PLAY_SERVICES_NOT_FOUND"
                    -7 -> "APP_UID_MISMATCH"
                    -8 -> "TOO_MANY_REQUESTS"
                    -9 -> "CANNOT_BIND_TO_SERVICE"
                    -10 -> "NONCE_TOO_SHORT"
                    -11 -> "NONCE_TOO_LONG"
                    -12 -> "GOOGLE_SERVER_UNAVAILABLE"
                    -13 -> "NONCE_IS_NOT_BASE64"
                    -14 -> "PLAY_STORE_VERSION_OUTDATED"
                    -15 -> "PLAY_SERVICES_VERSION_OUTDATED"
                    -16 -> "CLOUD_PROJECT_NUMBER_IS_INVALID"
                    -17 -> "CLIENT_TRANSIENT_ERROR"
                    -100 -> "INTERNAL_ERROR"
                    0 -> "NO_ERROR"
                    else -> exception.localizedMessage
                }
                else -> exception.localizedMessage
            }
    }
}
