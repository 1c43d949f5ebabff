/*
 * Resolves the myid_color_success color against the held context through ContextCompat each time
 * it is invoked.
 */
package uz.myid.android.sdk

import android.content.Context
import androidx.core.content.ContextCompat

internal class SuccessColorProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return ContextCompat.getColor(context, R.color.myid_color_success)
    }
}
