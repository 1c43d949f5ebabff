/*
 * Click listener that runs its action only when the same view was not clicked within the last
 * minInterval milliseconds, keeping last click times per view in a weak map.
 */
package uz.myid.android.sdk

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

internal class DebouncedClickListener(
    private val onClickAction: () -> Unit,
    private val minInterval: Long = 500L
) : View.OnClickListener {
    private val lastClickTimes = WeakHashMap<View, Long>()

    override fun onClick(clickedView: View) {
        val lastClickTime = lastClickTimes[clickedView]
        val currentTime = SystemClock.uptimeMillis()
        // The time is stored even for suppressed clicks, so clicks at 0, 400 and 800 ms fire only
        // the first.
        lastClickTimes[clickedView] = currentTime
        if (lastClickTime == null || currentTime - lastClickTime > minInterval) {
            onClickAction()
        }
    }
}
