/*
 * Graphic field types; FacePortrait is the only one, read from MyIdResultHolder.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdGraphicFieldType {
    FacePortrait
}
