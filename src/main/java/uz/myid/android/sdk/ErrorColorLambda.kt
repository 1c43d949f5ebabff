/*
 * Resolves the error color against the ring view's context on every invocation.
 */
package uz.myid.android.sdk

import androidx.core.content.ContextCompat

internal class ErrorColorLambda(private val owner: ProgressRingView) : () -> Int {
    override fun invoke(): Int {
        return ContextCompat.getColor(owner.context, R.color.myid_color_error)
    }
}
