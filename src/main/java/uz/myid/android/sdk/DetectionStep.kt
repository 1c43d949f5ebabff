package uz.myid.android.sdk

/**
 * The two steps of video identification: the face in the oval (far photo), then closer (near photo).
 */
enum class DetectionStep {
    Detect,
    Moving
}
