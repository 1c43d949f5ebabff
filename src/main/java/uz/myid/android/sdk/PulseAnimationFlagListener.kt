package uz.myid.android.sdk

import android.animation.Animator

/**
 * Sets [ProgressRingView.progressAnimationLocked] of [owner] when an animation starts and clears it when
 * the animation repeats, ends or is cancelled.
 */
internal class PulseAnimationFlagListener(val owner: ProgressRingView) : Animator.AnimatorListener {
    /**
     * Repeat clears the flag, so a repeating animation stays locked only until its first repeat.
     */
    override fun onAnimationRepeat(animation: Animator) { owner.progressAnimationLocked = false }
    override fun onAnimationEnd(animation: Animator) { owner.progressAnimationLocked = false }
    override fun onAnimationCancel(animation: Animator) { owner.progressAnimationLocked = false }
    override fun onAnimationStart(animation: Animator) { owner.progressAnimationLocked = true }
}
