/*
 * Builds a form field as a vertical stack: a bold title label, a 48 dp row holding the text field
 * and a trailing scan button, and an error-coloured helper line. The title, button and helper all
 * start GONE. Each child is created lazily on first access in init, and building the row also
 * sizes the field and button inside it. Callers pick an input mode by installing a mask watcher
 * with setDateInputListener, setDocumentFormat or setInputChangeListener. Every masked change
 * flows through valueCallback, which hands the extracted value to textChangeListener before the
 * mode's own listener, while setFocusListener and the mask share the field's single focus-listener
 * slot.
 */
package uz.myid.android.sdk.ui.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import uz.myid.android.sdk.AffinityStrategy
import uz.myid.android.sdk.InputEditText
import uz.myid.android.sdk.InputLengthFilter
import uz.myid.android.sdk.InputTextWatcher
import uz.myid.android.sdk.MaskFormatWatcher
import uz.myid.android.sdk.PassportTextListener
import uz.myid.android.sdk.R
import uz.myid.android.sdk.ResultCallback
import uz.myid.android.sdk.ViewUtils.createRoundedBackground
import uz.myid.android.sdk.ViewUtils.dpToPx
import uz.myid.android.sdk.ViewUtils.getColor
import uz.myid.android.sdk.setOnDebouncedClick
import uz.myid.android.sdk.setVisibleOrGone

class InputView : LinearLayout {

    internal val tvTitle by lazy { TextView(context).titleLabel(context) }
    private val editText by lazy { InputEditText(this, context).inputField(context) }
    private val tvHelper by lazy { TextView(context).inputErrorView(context) }
    private val btnTrailing by lazy { ImageButton(context).scannerButton(context) }
    /**
     * Building this row forces editText and btnTrailing into existence and rewrites their layout
     * params, so both must already carry the LinearLayout.LayoutParams that inputField and
     * scannerButton give them.
     */
    internal val inputLayout by lazy { LinearLayout(context).inputRowLayout(context, editText, btnTrailing) }

    init {
        orientation = VERTICAL

        // textCursorDrawable exists only from API 29, so on older devices the cursor keeps its
        // default colour.
        if (Build.VERSION.SDK_INT >= 29) {
            val cursorDrawable = editText.textCursorDrawable
            if (cursorDrawable != null) {
                // SRC_IN keeps the cursor's shape and replaces its colour with the primary colour.
                cursorDrawable.colorFilter = BlendModeColorFilter(
                    getColor(context, R.color.myid_color_primary),
                    BlendMode.SRC_IN
                )
            }

            editText.textCursorDrawable = cursorDrawable
        }

        // Clears any children, so the view ends up with exactly the title, the row and the helper,
        // in that order.
        removeAllViews()
        // This first access to inputLayout runs inputRowLayout. The field is added before the
        // button, so the button sits at the right end of the row.
        inputLayout.addView(editText)
        inputLayout.addView(btnTrailing)
        addView(tvTitle)
        addView(inputLayout)
        addView(tvHelper)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** Enables or disables the field. */
    var isInputEnabled: Boolean
        get() = editText.isEnabled
        set(value) {
            editText.isEnabled = value
        }

    /**
     * Does nothing until setTextChangeListener replaces it.
     */
    private var textChangeListener: (String) -> Unit = {}

    fun setText(text: String) {
        editText.text = Editable.Factory.getInstance().newEditable(text)
    }

    /**
     * [listener] gets the extracted value on every change of a masked field (setDocumentFormat,
     * setInputChangeListener, setDateInputListener), before the mask's own listener.
     */
    fun setTextChangeListener(listener: (String) -> Unit) {
        textChangeListener = listener
    }

    /**
     * Installs the document mask: passport or PINFL for a resident, PINFL only otherwise.
     * [listener] is called on every change.
     */
    fun setInputChangeListener(isResident: Boolean, listener: () -> Unit) {
        // Both values from the mask are dropped, so the caller only learns that the text changed.
        setDocumentFormat(isResident) { _, _ -> listener() }
    }

    internal fun editTextOf(): InputEditText = editText

    /**
     * textChangeListener is read on each call, so a listener set after a mask was installed still
     * receives the values.
     */
    private fun valueCallback(callback: ResultCallback) = ResultCallback { complete, extractedValue, formattedValue ->
        textChangeListener(extractedValue)
        callback.onResult(complete, extractedValue, formattedValue)
    }

    fun setDateInputListener(listener: (Boolean, String) -> Unit) {
        // The pattern groups two, two and four digits with dots between them.
        val mask = MaskFormatWatcher(
            "[00]{.}[00]{.}[0000]",
            emptyList(),
            emptyList(),
            AffinityStrategy.WHOLE_STRING,
            true,
            false,
            editText,
            null,
            valueCallback(InputTextWatcher(this, listener)),
            false,
        )
        // addTextChangedListener adds to any watcher attached by an earlier call rather than
        // replacing it.
        editText.addTextChangedListener(mask)
        editText.onFocusChangeListener = mask
        // Brings up a number keyboard, and the key listener also admits the dot so the separators
        // can be typed.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        val digits = "0123456789."
        editText.keyListener = DigitsKeyListener.getInstance(digits)
    }

    fun setDocumentFormat(isPassport: Boolean, listener: (Boolean, String) -> Unit) {
        // Passport: two letters then seven digits, for example AB1234567. Otherwise fourteen
        // digits grouped 3-3-3-3-2.
        val mask = if (isPassport) "[AA][0000000]" else "[000][000][000][000][00]"
        // The fourteen-digit pattern is offered as an alternative format for the passport mask,
        // matched against the whole string, so a resident field can also take a PINFL.
        val affineFormats = if (isPassport) listOf("[000][000][000][000][00]") else emptyList()

        val textWatcher = MaskFormatWatcher(
            mask,
            affineFormats,
            emptyList(),
            AffinityStrategy.WHOLE_STRING,
            true,
            false,
            editText,
            null,
            valueCallback(InputTextWatcher(this, listener)),
            false,
        )

        // As with the date mask, watchers accumulate across repeated calls.
        editText.addTextChangedListener(textWatcher)
        editText.onFocusChangeListener = textWatcher

        if (isPassport) {
            // Assigning the array replaces every earlier filter. The inputType set in inputField
            // is left as is, so letters can be typed.
            editText.filters = arrayOf(InputLengthFilter())
            // Replaces all IME options with the ASCII flag, asking the keyboard for ASCII input.
            editText.imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
        } else {
            // PINFL only: a numeric keyboard that accepts digits with no separators.
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            val digits = "0123456789"
            editText.keyListener = DigitsKeyListener.getInstance(digits)
        }
    }

    fun setTrailingClickListener(listener: PassportTextListener) {
        // The button is GONE until this is called, and no method in this class hides it again.
        btnTrailing.visibility = View.VISIBLE
        btnTrailing.setOnDebouncedClick { listener.invoke() }
    }

    fun setHelperText(message: String, isEnable: Boolean) {
        // The text is set even when isEnable is false, but it then stays hidden.
        tvHelper.setVisibleOrGone(isEnable)
        tvHelper.text = message
    }

    fun setTitleAndHint(
        title: String,
        hint: String
    ) {
        // Only the text changes here. The label keeps the GONE visibility it got in titleLabel.
        tvTitle.text = title
        editText.hint = hint
    }

    /**
     * Replaces any current focus listener, including a mask installed by setDateInputListener or
     * setDocumentFormat.
     */
    fun setFocusListener(listener: (Boolean) -> Unit) {
        editText.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                listener.invoke(hasFocus)
            }
    }

    // Rounded background whose stroke follows the focused/hovered state
    internal fun createStrokeDrawable(isActive: Boolean): GradientDrawable {
        val drawable = createRoundedBackground(context, 12)
        // The stroke is 1.5 dp when active and 1 dp otherwise, truncated to whole pixels. At
        // density 2.0 that is 3 px against 2 px, and at density 1.0 both become 1 px.
        val strokeWidth = ((if (isActive) 1.5f else 1.0f) * context.resources.displayMetrics.density).toInt()
        // A ColorStateList takes the first state set that matches, and the empty set matches
        // everything, so it must stay last as the fallback.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_hovered),
            intArrayOf(),
        )
        // Focused or hovered always draws the primary colour. The idle stroke is primary when
        // active and the divider colour otherwise.
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.myid_color_primary),
            ContextCompat.getColor(context, R.color.myid_color_primary),
            ContextCompat.getColor(
                context,
                if (isActive) R.color.myid_color_primary else R.color.myid_color_divider
            ),
        )
        drawable.setStroke(strokeWidth, ColorStateList(states, colors))
        return drawable
    }

    /**
     * Uses the same state order as createStrokeDrawable, but the idle colour is black when not
     * active.
     */
    internal fun focusColorStateList(isActive: Boolean): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(android.R.attr.state_hovered),
            intArrayOf(),
        )
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.myid_color_primary),
            ContextCompat.getColor(context, R.color.myid_color_primary),
            if (isActive) ContextCompat.getColor(context, R.color.myid_color_primary) else Color.BLACK,
        )
        return ColorStateList(states, colors)
    }

    private fun LinearLayout.inputRowLayout(context: Context, etInput: InputEditText, ivItem: ImageButton): LinearLayout =
        apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 48),
            )
            // Padding is 12 dp on the left and none on the right, so the button reaches the right
            // edge of the row.
            setPadding(dpToPx(context, 12), 0, dpToPx(context, 0), 0)
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            // Width 0 with weight 1 lets the field take whatever the 40 dp button leaves. For
            // example, a 320 dp row minus 12 dp of padding minus 40 dp gives 268 dp. When the
            // button is GONE, the field takes the whole width.
            etInput.updateLayoutParams<LinearLayout.LayoutParams> {
                weight = 1f
                width = 0
            }

            ivItem.updateLayoutParams<LinearLayout.LayoutParams> {
                width = dpToPx(context, 40)
            }

            // Built in the inactive state. Nothing in this class rebuilds it with true.
            background = createStrokeDrawable(false)

            val colorStateList = focusColorStateList(false)
            backgroundTintList = colorStateList
        }

    companion object {
        private fun InputEditText.inputField(context: Context): InputEditText = apply {
            id = R.id.myid_et_input
            // An empty GradientDrawable replaces the field's default background, so only the row's
            // stroke frames it.
            background = GradientDrawable()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 48)
            )
            // Forces left-to-right layout and text even in right-to-left locales.
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            textDirection = View.TEXT_DIRECTION_LTR
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.CENTER_VERTICAL
            setPadding(
                dpToPx(context, 12),
                0,
                dpToPx(context, 0),
                0
            )
            setTextColor(getColor(context, R.color.myid_text_primary))
            setHintTextColor(getColor(context, R.color.myid_text_empty))
            val typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // Plain text by default. The numeric modes of setDateInputListener and
            // setDocumentFormat override it.
            inputType = InputType.TYPE_CLASS_TEXT
        }

        private fun TextView.inputErrorView(context: Context): TextView = apply {
            id = R.id.myid_tv_helper
            // Hidden until setHelperText is called with isEnable set to true.
            setVisibleOrGone(false)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = dpToPx(context, 4)
            }
            gravity = Gravity.START
            setTextColor(getColor(context, R.color.myid_text_error))
            val typeface = ResourcesCompat.getFont(context, R.font.roboto_regular)
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

        private fun TextView.titleLabel(context: Context): TextView = apply {
            id = R.id.myid_subtitle
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = dpToPx(context, 4)
            }
            setTextColor(getColor(context, R.color.myid_text_primary))
            val typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            setTypeface(typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            visibility = View.GONE
        }

        private fun ImageButton.scannerButton(context: Context): ImageButton = apply {
            val three = dpToPx(context, 3)
            val eight = dpToPx(context, 8)
            // Hidden until setTrailingClickListener makes it visible.
            visibility = View.GONE
            // Uneven padding: 3 dp on the left and top, 8 dp on the right and bottom.
            setPadding(three, three, eight, eight)
            setImageResource(R.drawable.ic_scan_qr)
            // The primary colour is applied both as the tint list and as a colour filter.
            imageTintList = context.getColorStateList(R.color.myid_color_primary)
            setColorFilter(getColor(context, R.color.myid_color_primary))
            background = null
            scaleType = ImageView.ScaleType.FIT_CENTER

            // inputRowLayout later overrides this width with 40 dp.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
