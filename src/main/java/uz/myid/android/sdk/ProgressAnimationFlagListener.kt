/*
 * Clears the host's lock flag on end, on cancel and on repeat alike. For a repeating animator, the
 * flag is therefore false from the first repetition onward, even though the animation keeps
 * running.
 */
package uz.myid.android.sdk

import android.animation.Animator

/**
 * Listener that sets [ProgressRingView.lockProgressAnimation] while the animation is running.
 */
internal class ProgressAnimationFlagListener(
    private val host: ProgressRingView,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = with(host) {
        lockProgressAnimation = true
    }

    override fun onAnimationEnd(animation: Animator) = with(host) {
        lockProgressAnimation = false
    }

    override fun onAnimationCancel(animation: Animator) = with(host) {
        lockProgressAnimation = false
    }

    override fun onAnimationRepeat(animation: Animator) = with(host) {
        lockProgressAnimation = false
    }
}
