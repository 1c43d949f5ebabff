/*
 * Builds LinearLayout and FrameLayout params for views made in code. The Context extensions pass
 * straight through to the object, so a caller that has a Context does not have to name it.
 */
package uz.myid.android.sdk

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Layout params for views built in code. Margins are in dp; width and height are passed as given.
 */
internal object LayoutParamsUtils {
    fun createLinearLayoutParams(
        context: Context,
        width: Int,
        height: Int,
        marginStart: Int = 0,
        marginTop: Int = 0,
        marginEnd: Int = 0,
        marginBottom: Int = 0,
    ): LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height).apply {
        // setMargins takes left, top, right and bottom, so start and end become left and right.
        // Each value goes through dpToPx, so 20 becomes 20 dp in pixels.
        setMargins(
            ViewUtils.dpToPx(context, marginStart),
            ViewUtils.dpToPx(context, marginTop),
            ViewUtils.dpToPx(context, marginEnd),
            ViewUtils.dpToPx(context, marginBottom),
        )
    }
}

internal fun Context.createLinearLayoutParams(
    width: Int,
    height: Int,
    marginStart: Int = 0,
    marginTop: Int = 0,
    marginEnd: Int = 0,
    marginBottom: Int = 0,
) = LayoutParamsUtils.createLinearLayoutParams(this, width, height, marginStart, marginTop, marginEnd, marginBottom)

/**
 * Fills the parent both ways and sets no margins.
 */
internal fun Context.createMatchParentLayoutParams() =
    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
