/*
 * Shape of the camera frame outline: a Circle or an Ellipse.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdCameraShape {
    Circle,
    Ellipse
}
