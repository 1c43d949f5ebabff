package uz.myid.android.sdk

import androidx.core.content.ContextCompat

/**
 * Resolves the success color through the ring view's context on every call.
 */
internal class ProgressRingSuccessColorProvider(private val owner: ProgressRingView) : () -> Int {
    override fun invoke(): Int = ContextCompat.getColor(owner.context, R.color.myid_color_success)
}
