/*
 * Robolectric tests of the FaceDetection entry type. A face inside the oval returns a portrait
 * through onSuccess, a countdown that ends with no face is error 103, and a denied camera
 * permission is error 102.
 */
package uz.myid.android.sdk.presentation.identification

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uz.myid.android.example.HostRunner

@RunWith(RobolectricTestRunner::class)
class FaceDetectorScreenTest {

    /**
     * Frames come from example/frames/<name>; when grantCamera is false, the host starts without
     * the camera permission.
     */
    private fun start(frames: String, grantCamera: Boolean = true) {
        System.setProperty("myid.camera.frames", "example/frames/$frames")
        HostRunner.start(HostRunner.config("entryType" to "FaceDetection"), grantCamera)
    }

    @Test
    fun faceInTheOvalReturnsThePortrait() {
        start("known")
        // For this entry type the success carries an empty code, comparison 0.0 and a 480x640
        // portrait.
        assertEquals("onSuccess code= comparison=0.0 portrait=480x640", HostRunner.runUntil(60_000))
    }

    @Test
    fun photoWithoutFaceIsAnError() {
        start("noface")
        // The screen must be open before its countdown handler is called directly.
        HostRunner.runUntil(30_000) { HostRunner.top is FaceDetectorScreen }
        // The countdown's end, as when it finishes, while the camera shows no face.
        (HostRunner.top as FaceDetectorScreen).onCountdownFinished()
        assertEquals("onError message=\"Face not fully shown\" code=103", HostRunner.runUntil(30_000))
    }

    @Test
    fun deniedCameraIsError102() {
        start("known", grantCamera = false)
        assertEquals("onError message=\"Camera access denied.\" code=102", HostRunner.runUntil(30_000))
    }
}
