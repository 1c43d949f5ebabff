/*
 * Two camera resolution levels for capture: Low or High.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdCameraResolution {
    Low,
    High
}
