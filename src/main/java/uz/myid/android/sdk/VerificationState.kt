/*
 * Immutable snapshot of the verification flow: document text, birth date, allowed and loading
 * flags, last error and access decision, all defaulting to empty, false, null or Unknown.
 */
package uz.myid.android.sdk

internal data class VerificationState(
    val documentData: String = "",
    val dateOfBirth: String = "",
    val isAllowed: Boolean = false,
    val error: MyIdInternalException? = null,
    val isLoading: Boolean = false,
    val access: AccessDecision = AccessDecision.Unknown
)
