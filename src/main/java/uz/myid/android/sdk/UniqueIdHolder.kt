package uz.myid.android.sdk

/** The device's id for this process, read from or stored in the SDK's preferences. */
internal object UniqueIdHolder {
    var uniqueId: String? = null
}
