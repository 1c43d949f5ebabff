package uz.myid.android.sdk

/** Internal error value: message, error code and an optional retry TTL. */
data class MyIdInternalException(val message: String, val code: Int, val ttl: Long?)
