/*
 * Builds a white, vertically scrolling advice screen in code. It holds an image, a title, a
 * rounded, raised card and a call row below the card. The card holds a guide text, three advice
 * items, and retry and exit buttons. The ten child views are public lazy properties, each made by
 * its own factory instance on first read. The constructor's addView calls are what create them,
 * and they stay reachable through these properties after construction. The three constructors run
 * the same build, so a layout change must be made in all three to keep code-created and
 * XML-inflated instances alike.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import uz.myid.android.sdk.AdviceImageViewFactory
import uz.myid.android.sdk.AdviceLayoutFactory
import uz.myid.android.sdk.AdviceGuideViewFactory
import uz.myid.android.sdk.AdviceItemViewFactory
import uz.myid.android.sdk.AdvicePrimaryTextViewFactory
import uz.myid.android.sdk.AdviceTitleViewFactory
import uz.myid.android.sdk.ExitButtonFactory
import uz.myid.android.sdk.LastAdviceItemViewFactory
import uz.myid.android.sdk.R
import uz.myid.android.sdk.RetryButtonFactory
import uz.myid.android.sdk.createLinearLayoutParams
import uz.myid.android.sdk.createRoundedBackground
import uz.myid.android.sdk.dpToPx
import uz.myid.android.sdk.getColorCompat

/**
 * NestedScrollView accepts one direct child, so all content goes into a single vertical column
 * that each constructor adds last.
 */
internal class AdviceView : NestedScrollView {
    /**
     * The factory is the lazy initializer, so the view does not exist until its first read, which
     * happens inside the constructor when it is added to a parent.
     */
    val adviceImage: ImageView by lazy(AdviceImageViewFactory(this))
    val adviceTitle: TextView by lazy(AdviceTitleViewFactory(this))
    val adviceGuide: TextView by lazy(AdviceGuideViewFactory(this))
    /**
     * adviceFirst and adviceSecond each get their own AdviceItemViewFactory instance and lazy
     * slot. adviceThird uses LastAdviceItemViewFactory instead.
     */
    val adviceFirst: TextView by lazy(AdviceItemViewFactory(this))
    val adviceSecond: TextView by lazy(AdviceItemViewFactory(this))
    val adviceThird: TextView by lazy(LastAdviceItemViewFactory(this))
    val buttonTryAgain: ButtonView by lazy(RetryButtonFactory(this))
    val buttonExit: ButtonView by lazy(ExitButtonFactory(this))
    /**
     * The constructor adds the call icon, the divider and callMessage to whatever layout this
     * factory returns, in that order.
     */
    val callLayout: LinearLayout by lazy(AdviceLayoutFactory(this))
    val callMessage: TextView by lazy(AdvicePrimaryTextViewFactory(this))

    constructor(context: Context) : super(context) {
        // Runs after super, so this white background replaces any background the base constructor
        // applied, including one from XML attributes.
        setBackgroundColor(Color.WHITE)

        // Clears any existing children before the single content column is attached, since
        // NestedScrollView throws when given a second direct child.
        removeAllViews()

        // The card is full width with a top margin of 24 and is drawn from
        // createRoundedBackground(16) with 8f elevation. Its items stack vertically, centered
        // horizontally.
        val adviceMessageLayout = LinearLayout(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.MATCH_PARENT,
                    height = LayoutParams.WRAP_CONTENT,
                    marginTop = 24,
                )
            background = context.createRoundedBackground(16)
            elevation = 8f
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            // Arguments run left, top, right, bottom: 16dp at the sides and 20dp above and below
            // the card's contents.
            setPadding(
                context.dpToPx(16),
                context.dpToPx(20),
                context.dpToPx(16),
                context.dpToPx(20),
            )
            // Add order is display order from top to bottom: the guide, the three items, then
            // retry above exit.
            addView(adviceGuide)
            addView(adviceFirst)
            addView(adviceSecond)
            addView(adviceThird)
            addView(buttonTryAgain)
            addView(buttonExit)
        }

        // The icon keeps its drawable's own size and is tinted with the primary color, the same
        // color as the divider next to it.
        val adviceMessageCallIcon = ImageView(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.WRAP_CONTENT,
                    height = LayoutParams.WRAP_CONTENT,
                )
            setBackgroundColor(Color.TRANSPARENT)
            setImageResource(R.drawable.myid_icon_call)
            setColorFilter(
                context.getColorCompat(R.color.myid_color_primary),
            )
        }

        // A vertical rule one unit wide in the primary color. MATCH_PARENT height makes it as tall
        // as callLayout, and the start margin of 12 separates it from the icon.
        val adviceMessageCallDivider = View(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = 1,
                    height = LayoutParams.MATCH_PARENT,
                    marginStart = 12,
                )
            setBackgroundColor(context.getColorCompat(R.color.myid_color_primary))
        }

        // Adding icon, divider, then message places the divider between the icon and the text.
        callLayout.apply {
            addView(adviceMessageCallIcon)
            addView(adviceMessageCallDivider)
            addView(callMessage)
        }

        // WRAP_CONTENT height lets this column grow taller than the screen, which is what gives
        // the scroll view something to scroll.
        val scrollViewContentLayout = LinearLayout(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.MATCH_PARENT,
                    height = LayoutParams.WRAP_CONTENT,
                )
            // Lets children, such as the card's elevation shadow, draw into the 20dp padding
            // instead of being cut off at the padding edge.
            clipToPadding = false
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            val padding = context.dpToPx(20)
            setPadding(padding, padding, padding, padding)
            // On screen from top to bottom: image, title, card, then the call row.
            addView(adviceImage)
            addView(adviceTitle)
            addView(adviceMessageLayout)
            addView(callLayout)
        }

        // Attached only after every nested layout has been filled in.
        addView(scrollViewContentLayout)
    }

    /**
     * attrs goes to the base class, but the body builds the same fixed hierarchy as the
     * one-argument constructor, and the background is still reset to white.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBackgroundColor(Color.WHITE)

        removeAllViews()

        val adviceMessageLayout = LinearLayout(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.MATCH_PARENT,
                    height = LayoutParams.WRAP_CONTENT,
                    marginTop = 24,
                )
            background = context.createRoundedBackground(16)
            elevation = 8f
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            setPadding(
                context.dpToPx(16),
                context.dpToPx(20),
                context.dpToPx(16),
                context.dpToPx(20),
            )
            addView(adviceGuide)
            addView(adviceFirst)
            addView(adviceSecond)
            addView(adviceThird)
            addView(buttonTryAgain)
            addView(buttonExit)
        }

        val adviceMessageCallIcon = ImageView(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.WRAP_CONTENT,
                    height = LayoutParams.WRAP_CONTENT,
                )
            setBackgroundColor(Color.TRANSPARENT)
            setImageResource(R.drawable.myid_icon_call)
            setColorFilter(
                context.getColorCompat(R.color.myid_color_primary),
            )
        }

        val adviceMessageCallDivider = View(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = 1,
                    height = LayoutParams.MATCH_PARENT,
                    marginStart = 12,
                )
            setBackgroundColor(context.getColorCompat(R.color.myid_color_primary))
        }

        callLayout.apply {
            addView(adviceMessageCallIcon)
            addView(adviceMessageCallDivider)
            addView(callMessage)
        }

        val scrollViewContentLayout = LinearLayout(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.MATCH_PARENT,
                    height = LayoutParams.WRAP_CONTENT,
                )
            clipToPadding = false
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            val padding = context.dpToPx(20)
            setPadding(padding, padding, padding, padding)
            addView(adviceImage)
            addView(adviceTitle)
            addView(adviceMessageLayout)
            addView(callLayout)
        }

        addView(scrollViewContentLayout)
    }

    /**
     * Same build again; defStyleAttr is passed only to NestedScrollView.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setBackgroundColor(Color.WHITE)

        removeAllViews()

        val adviceMessageLayout = LinearLayout(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.MATCH_PARENT,
                    height = LayoutParams.WRAP_CONTENT,
                    marginTop = 24,
                )
            background = context.createRoundedBackground(16)
            elevation = 8f
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            setPadding(
                context.dpToPx(16),
                context.dpToPx(20),
                context.dpToPx(16),
                context.dpToPx(20),
            )
            addView(adviceGuide)
            addView(adviceFirst)
            addView(adviceSecond)
            addView(adviceThird)
            addView(buttonTryAgain)
            addView(buttonExit)
        }

        val adviceMessageCallIcon = ImageView(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.WRAP_CONTENT,
                    height = LayoutParams.WRAP_CONTENT,
                )
            setBackgroundColor(Color.TRANSPARENT)
            setImageResource(R.drawable.myid_icon_call)
            setColorFilter(
                context.getColorCompat(R.color.myid_color_primary),
            )
        }

        val adviceMessageCallDivider = View(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = 1,
                    height = LayoutParams.MATCH_PARENT,
                    marginStart = 12,
                )
            setBackgroundColor(context.getColorCompat(R.color.myid_color_primary))
        }

        callLayout.apply {
            addView(adviceMessageCallIcon)
            addView(adviceMessageCallDivider)
            addView(callMessage)
        }

        val scrollViewContentLayout = LinearLayout(context).apply {
            layoutParams =
                context.createLinearLayoutParams(
                    width = LayoutParams.MATCH_PARENT,
                    height = LayoutParams.WRAP_CONTENT,
                )
            clipToPadding = false
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            val padding = context.dpToPx(20)
            setPadding(padding, padding, padding, padding)
            addView(adviceImage)
            addView(adviceTitle)
            addView(adviceMessageLayout)
            addView(callLayout)
        }

        addView(scrollViewContentLayout)
    }
}
