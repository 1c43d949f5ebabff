/*
 * Selects which camera to use: the Front or the Back one.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdCameraSelector {
    Front,
    Back
}
