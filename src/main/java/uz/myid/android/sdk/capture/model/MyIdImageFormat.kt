/*
 * Image encoding choices: JPEG or PNG.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdImageFormat {
    JPEG,
    PNG
}
