package uz.myid.android.sdk

/**
 * Whether the auth form is needed: Allow shows it, Deny goes on with the preset data, Unknown
 * until the settings have arrived.
 */
internal enum class AccessDecision {
    Allow,
    Deny,
    Unknown
}
