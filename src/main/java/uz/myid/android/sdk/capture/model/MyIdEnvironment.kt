package uz.myid.android.sdk.capture.model

/**
 * Internal, so SDK consumers outside this module cannot reference it.
 */
internal enum class MyIdEnvironment {
    Debug,
    Production
}
