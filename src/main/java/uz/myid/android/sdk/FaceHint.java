/*
 * Five face-positioning hints, listed in fixed declaration order.
 */
package uz.myid.android.sdk;

public enum FaceHint {
    FrameYourFaceInOval,
    GetCloser,
    MoveAway,
    HeadRotation,
    HoldSteady
}
