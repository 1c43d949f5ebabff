/*
 * Handles one frame's face-position result for a VideoGraphicView. It reports step progress to the
 * listener, then picks a hint and starts or stops the view's timer and animators. It reads and
 * writes view state that persists between calls (state, isCentered, isAnimating, stableFrames), so
 * each call depends on the ones before it. Usable frames in the horizontal Moving branch and in
 * the final branch are appended as FrameData to the listener's capturedFrames.
 */
package uz.myid.android.sdk

import com.google.mlkit.vision.face.Face
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ui.component.VideoGraphicView
import uz.myid.android.videosdk.FacemeshModel
import uz.myid.android.videosdk.FrameData

class FrameUpdateLambda(
    private val view: VideoGraphicView,
    private val face: Face,
    private val facemesh: FacemeshModel,
    private val frameWidth: Int,
    private val frameHeight: Int
) : (Boolean, Boolean, Boolean, Float) -> Unit {
    override fun invoke(isInFrame: Boolean, horizontalInFrame: Boolean, verticalInFrame: Boolean, distance: Float) {
        // Progress is 0 in Detect while out of frame. In Moving while centered it is distance with
        // true. Otherwise it is distance with false.
        if (view.state == DetectionStep.Detect && !isInFrame) {
            view.listener?.updateStepProgress(0f, view.state, false)
        } else if(view.state == DetectionStep.Moving && view.isCentered){
            view.listener?.updateStepProgress(distance, view.state, true)
        } else {
            view.listener?.updateStepProgress(distance, view.state, false)
        }
        // Progress is reported even for an unusable face. The HeadRotation hint is skipped only
        // while an uncentered animation is running.
        if (!FaceValidator.isUsable(face)) {
            if (!view.isCentered && view.isAnimating) return
            view.setHint(FaceHint.HeadRotation, false)
            return
        }


        // horizontalInFrame is checked first, so when both flags are true only the GetCloser path
        // runs.
        if (horizontalInFrame) {
            when (view.state) {
                DetectionStep.Detect -> {
                    view.setHint(FaceHint.GetCloser, true)
                }
                DetectionStep.Moving -> {
                    if (view.isCentered) {
                        view.setHint(FaceHint.GetCloser, true)
                    } else {
                        // isAnimating makes the timer restart only on the first frame of a run,
                        // not every frame; cancel before start resets it, and any throwable is
                        // swallowed.
                        if (!view.isAnimating) {
                            view.isAnimating = true
                            try {
                                view.timer.cancel()
                                view.timer.start()
                            } catch (_: Throwable) {}
                        }
                        // Off-centre, the hint is shown with the current stableFrames flag instead
                        // of true.
                        view.setHint(FaceHint.GetCloser, view.stableFrames)

                    }
                    // Only this GetCloser Moving path records a frame; the MoveAway path below
                    // records none.
                    view.listener?.capturedFrames?.add(
                        FrameData(
                            facemesh.boundingBox,
                            face.headEulerAngleX,
                            face.headEulerAngleY,
                            face.headEulerAngleZ,
                            facemesh.allPoints,
                            frameWidth,
                            frameHeight
                        )
                    )
                    view.listener?.playGuidance(FaceHint.GetCloser)
                }
                else -> {}
            }
        } else if (verticalInFrame) {
            when (view.state) {
                DetectionStep.Detect -> {
                    view.setHint(FaceHint.MoveAway, true)
                }
                DetectionStep.Moving -> {
                    if (view.isCentered) {
                        view.setHint(FaceHint.MoveAway, true)
                    } else {
                        if (!view.isAnimating) {
                            view.isAnimating = true
                            try {
                                view.timer.cancel()
                                view.timer.start()
                            } catch (_: Throwable) {}
                        }
                        view.setHint(FaceHint.MoveAway, view.stableFrames)
                    }
                    view.listener?.playGuidance(FaceHint.MoveAway)
                }
                else -> {}
            }
        } else {
            // In Detect with the face outside the frame, only the oval hint is shown and no frame
            // is recorded.
            if (view.state == DetectionStep.Detect && !isInFrame) {
                view.setHint(FaceHint.FrameYourFaceInOval, true)
                return
            }
            view.listener?.capturedFrames?.add(
                FrameData(
                    facemesh.boundingBox,
                    face.headEulerAngleX,
                    face.headEulerAngleY,
                    face.headEulerAngleZ,
                    facemesh.allPoints,
                    frameWidth,
                    frameHeight
                )
            )
            // Centred frames clear isAnimating and stop the timer, so a later off-centre frame
            // restarts it.
            view.isAnimating = false
            try {
                view.timer.cancel()
            } catch (_: Throwable) {}


            // isCentered latches: once set, later centred frames only record data and return, and
            // this class never clears it.
            if (view.isCentered) return
            view.setHint(FaceHint.HoldSteady, view.stableFrames)
            when (view.state) {
                DetectionStep.Detect -> {
                    // The HoldSteady hint above used the stableFrames value from before this reset
                    // to false.
                    view.isCentered = true
                    view.stableFrames = false
                    try {
                        view.holdAnimator.cancel()
                        view.holdAnimator.start()
                    } catch (_: Throwable) { /* no-op */ }
                }

                DetectionStep.Moving -> {
                    view.isCentered = true
                    view.stableFrames = false
                    // faceDetected is set at most once, and never after resultSent is true.
                    view.listener?.let { listener ->
                        if (listener.resultSent || listener.faceDetected) {
                        } else {
                            listener.faceDetected = true
                        }
                    }
                    try {
                        view.steadyAnimator.cancel()
                        view.steadyAnimator.start()
                    } catch (_: Throwable) { /* no-op */ }
                }
                else -> {}
            }
        }
    }
}
