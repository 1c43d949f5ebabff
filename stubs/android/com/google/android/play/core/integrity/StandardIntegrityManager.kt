// Stand-in for Play Integrity's standard API, com.google.android.play.core.integrity
// (IntegrityManagerFactory.createStandard, StandardIntegrityManager and its requests, provider and
// token; StandardIntegrityException, IntegrityServiceException, StandardIntegrityErrorCode); the
// real one needs the Play Store. prepareIntegrityToken gives a provider when the cloud project
// number is positive, else fails with CLOUD_PROJECT_NUMBER_IS_INVALID. A token is
// "stub." + base64url-without-padding of the UTF-8 JSON
// {"request_hash":<hash>,"cloud_project_number":<number>,"package_name":<context.packageName>}.
package com.google.android.play.core.integrity

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Base64

object IntegrityManagerFactory {
    @JvmStatic
    fun createStandard(context: Context): StandardIntegrityManager = StubStandardIntegrityManager(context.packageName)
}

interface StandardIntegrityManager {
    fun prepareIntegrityToken(request: PrepareIntegrityTokenRequest): Task<StandardIntegrityTokenProvider>

    class PrepareIntegrityTokenRequest private constructor(val cloudProjectNumber: Long) {
        class Builder internal constructor() {
            private var cloudProjectNumber = 0L

            fun setCloudProjectNumber(cloudProjectNumber: Long) = apply { this.cloudProjectNumber = cloudProjectNumber }

            fun build() = PrepareIntegrityTokenRequest(cloudProjectNumber)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    interface StandardIntegrityTokenProvider {
        fun request(request: StandardIntegrityTokenRequest): Task<StandardIntegrityToken>
    }

    class StandardIntegrityTokenRequest private constructor(val requestHash: String?) {
        class Builder internal constructor() {
            private var requestHash: String? = null

            fun setRequestHash(requestHash: String) = apply { this.requestHash = requestHash }

            fun build() = StandardIntegrityTokenRequest(requestHash)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    abstract class StandardIntegrityToken {
        abstract fun token(): String
    }
}

object StandardIntegrityErrorCode {
    const val CLOUD_PROJECT_NUMBER_IS_INVALID = -16
}

class StandardIntegrityException(val errorCode: Int, message: String) : Exception("$errorCode: $message")

class IntegrityServiceException(val errorCode: Int, message: String) : Exception("$errorCode: $message")

private class StubStandardIntegrityManager(private val packageName: String) : StandardIntegrityManager {
    override fun prepareIntegrityToken(
        request: StandardIntegrityManager.PrepareIntegrityTokenRequest,
    ): Task<StandardIntegrityManager.StandardIntegrityTokenProvider> {
        val number = request.cloudProjectNumber
        // Only the sign is checked here, whereas the real API asks Google Play, so a positive
        // number it does not recognise fails there but passes here.
        if (number <= 0) {
            return Tasks.forException(
                StandardIntegrityException(
                    StandardIntegrityErrorCode.CLOUD_PROJECT_NUMBER_IS_INVALID,
                    "Integrity API error (-16): The provided cloud project number is invalid.",
                ),
            )
        }
        // The task is already complete when returned, unlike the real one, which finishes after
        // Play services answers.
        return Tasks.forResult(StubTokenProvider(number, packageName))
    }
}

private class StubTokenProvider(
    private val cloudProjectNumber: Long,
    private val packageName: String,
) : StandardIntegrityManager.StandardIntegrityTokenProvider {
    override fun request(
        request: StandardIntegrityManager.StandardIntegrityTokenRequest,
    ): Task<StandardIntegrityManager.StandardIntegrityToken> {
        val json = "{\"request_hash\":${quote(request.requestHash.orEmpty())}," +
            "\"cloud_project_number\":$cloudProjectNumber," +
            "\"package_name\":${quote(packageName)}}"
        // Anyone can read this token by decoding it, whereas a real token is encrypted and its
        // verdict is read through Google's servers.
        val token = "stub." + Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray(Charsets.UTF_8))
        return Tasks.forResult(object : StandardIntegrityManager.StandardIntegrityToken() {
            override fun token() = token
        })
    }

    private fun quote(value: String): String = buildString {
        append('"')
        for (c in value) {
            when {
                c == '"' || c == '\\' -> append('\\').append(c)
                c < ' ' -> append(String.format("\\u%04x", c.code))
                else -> append(c)
            }
        }
        append('"')
    }
}
