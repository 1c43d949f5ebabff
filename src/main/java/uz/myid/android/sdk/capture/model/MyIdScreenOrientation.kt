/*
 * Allowed screen orientations: Portrait, Landscape or Full.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdScreenOrientation {
    Portrait,
    Landscape,
    Full
}
