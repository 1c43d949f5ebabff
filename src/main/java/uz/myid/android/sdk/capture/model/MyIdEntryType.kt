/*
 * Three entry flows: Identification, VideoIdentification or FaceDetection.
 */
package uz.myid.android.sdk.capture.model

enum class MyIdEntryType {
    Identification,
    VideoIdentification,
    FaceDetection
}
