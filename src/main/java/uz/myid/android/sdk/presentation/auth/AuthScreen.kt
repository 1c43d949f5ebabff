/*
 * Runs the SDK's sign-in form. It first checks that the client credentials are configured. It then
 * sets every label's text from SdkConfig.locale, collects a passport number or PINFL plus a date
 * of birth, and forwards each edit to VerificationViewModel as an event. The view model's state
 * flow drives the loading indicator, the input locks, the continue button and the error text. When
 * the state carries a Deny access decision, proceedToEntry picks the identification screen from
 * SdkConfig.entryType and launches it through screenLauncher. A ticked residency checkbox means
 * non-resident, and the view model events and the saved residency both read the checkbox at the
 * moment they run.
 */
package uz.myid.android.sdk.presentation.auth

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import java.util.regex.Pattern
import uz.myid.android.sdk.AuthRetryAction
import uz.myid.android.sdk.AccessDecision
import uz.myid.android.sdk.AuthScreenResultHandler
import uz.myid.android.sdk.AuthScreenScanLauncher
import uz.myid.android.sdk.ChangeDateOfBirth
import uz.myid.android.sdk.ChangeDocumentData
import uz.myid.android.sdk.ChangeResidency
import uz.myid.android.sdk.DocumentValidator
import uz.myid.android.sdk.MyIdResultHolder
import uz.myid.android.sdk.R
import uz.myid.android.sdk.SdkConfig
import uz.myid.android.sdk.VerificationViewModel
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.model.MyIdEntryType
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.ActivityHelper.hideKeyboard
import uz.myid.android.sdk.ActivityHelper.launchRepeatOnStarted
import uz.myid.android.sdk.presentation.identification.FaceDetectorScreen
import uz.myid.android.sdk.presentation.identification.IdentificationScreen
import uz.myid.android.sdk.presentation.videoIdentification.VideoIdentificationScreen
import uz.myid.android.sdk.ActivityHelper.registerActivityResult
import uz.myid.android.sdk.setInteractive
import uz.myid.android.sdk.setOnDebouncedClick
import uz.myid.android.sdk.setVisibleOrGone
import uz.myid.android.sdk.ui.component.ButtonView
import uz.myid.android.sdk.ui.component.InputView

class AuthScreen : AppCompatActivity() {

    /**
     * Each view is looked up once on first access and then cached. Touching one before
     * setContentView in onCreate finds no view and fails, because the property types are non-null.
     */
    private val container: LinearLayout by lazy { findViewById(R.id.containerView) }
    private val tvSubtitle: View by lazy { findViewById(R.id.tvSubtitle) }
    private val imgLoading: View by lazy { findViewById(R.id.imgLoading) }
    private val btnBack: ImageButton by lazy { findViewById(R.id.btnBack) }
    private val imgOrgLogo: ImageView by lazy { findViewById(R.id.imgOrgLogo) }
    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }
    /**
     * Internal so that other classes in the module can read or fill the two inputs.
     */
    internal val inputPassport: InputView by lazy { findViewById(R.id.inputPassport) }
    internal val inputDob: InputView by lazy { findViewById(R.id.inputDob) }
    private val tvErrorPassport: TextView by lazy { findViewById(R.id.tvErrorPassport) }
    private val tvDescription: TextView by lazy { findViewById(R.id.tvDescription) }
    private val checkboxResidency: CheckBox by lazy { findViewById(R.id.checkboxResidency) }
    private val btnContinue: ButtonView by lazy { findViewById(R.id.btnContinue) }

    /**
     * The view model is scoped to this activity, so its state survives configuration changes such
     * as rotation.
     */
    private val viewModel: VerificationViewModel by viewModels()

    /**
     * Registered as a property initializer so the launcher exists before the activity starts.
     * Whatever result the launched screen returns is passed on unchanged to this screen's caller,
     * and then this screen closes; the document scanner's result (2001) fills the form instead.
     */
    internal val screenLauncher: ActivityResultLauncher<Intent> =
        registerActivityResult(this, ActivityResultCallback(AuthScreenResultHandler(this)))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myid_auth)
        // The orientation comes from SdkConfig, so the host app decides it and not the manifest.
        requestedOrientation = SdkConfig.getActivityOrientation()

        // Both system bars get a white background. The insets controller below then asks for dark
        // icons so they stay readable on it.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(
                Color.WHITE, Color.WHITE
            ), navigationBarStyle = SystemBarStyle.light(
                Color.WHITE, Color.WHITE
            )
        )

        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }

        // The credentials are checked in order: client ID, then hash, then hash ID. The first
        // empty one ends the screen with error 103. The return stops any listener or collector
        // from being set up for a screen that is closing.
        if (SdkConfig.clientId.isEmpty()) {
            this@AuthScreen.reportErrorAndFinish("Client ID should not be empty")
            return
        } else if (SdkConfig.clientHash.isEmpty()) {
            this@AuthScreen.reportErrorAndFinish("Client Hash should not be empty")
            return
        } else if (SdkConfig.clientHashId.isEmpty()) {
            this@AuthScreen.reportErrorAndFinish("Client Hash ID should not be empty")
            return
        }

        // Tapping the empty area of the form dismisses the soft keyboard.
        container.setOnDebouncedClick {
            hideKeyboard(this)
        }

        btnBack.setOnDebouncedClick { finish() }

        // A logo is applied only when one is configured; otherwise the layout's default image
        // stays.
        SdkConfig.organizationDetails.logo?.toInt()?.let { imgOrgLogo.setImageResource(it) }

        // Each locale has its own branch and there is no else, so adding a locale means adding an
        // entry to every such when in this class.
        tvTitle.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Kirish yoki ro'yxatdan o'tish"
            MyIdLocale.Karakalpak -> "Dizimnen ótiw"
            MyIdLocale.Tajik -> "Бақайдгирӣ"
            MyIdLocale.English -> "Login or register"
            MyIdLocale.Russian -> "Вход или регистрация"
        }


        // Any residency other than NonResident counts as resident here. This includes the Resident
        // value.
        val isResident = SdkConfig.residency != MyIdResidency.NonResident

        tvTitle.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Kirish yoki ro'yxatdan o'tish"
            MyIdLocale.Karakalpak -> "Dizimnen ótiw"
            MyIdLocale.Tajik -> "Бақайдгирӣ"
            MyIdLocale.English -> "Login or register"
            MyIdLocale.Russian -> "Вход или регистрация"
        }
        updateIdentificationNote(isResident)

        // Update title and hint based on language
        inputPassport.setTitleAndHint(
            title = when (SdkConfig.locale) {
                // Residents may enter either a passport series and number or a PINFL;
                // non-residents are offered only the PINFL.
                MyIdLocale.Uzbek -> if (isResident) "Pasport seriyasi va raqami yoki JSHSHIR" else "JSHSHIR"
                MyIdLocale.Karakalpak -> if (isResident) "Pasport seriyası hám nomeri yamasa FShJIN" else "FShJIN"
                MyIdLocale.Tajik -> if (isResident) "Силсила, рақами шиноснома ёки РМШҶ" else "РМШҶ"
                MyIdLocale.English -> if (isResident) "Passport series and number or PINI" else "PINI"
                MyIdLocale.Russian -> if (isResident) "Серия и номер паспорта или ПИНФЛ" else "ПИНФЛ"
            }, hint = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> if (isResident) "AA1234567 | JSHSHIR" else "JSHSHIR"
                MyIdLocale.Karakalpak -> if (isResident) "AA1234657 | FShJIN" else "FShJIN"
                MyIdLocale.Tajik -> if (isResident) "AA1234657 | РМШҶ" else "РМШҶ"
                MyIdLocale.English -> if (isResident) "AA1234567 | PINI" else "PINI"
                MyIdLocale.Russian -> if (isResident) "AA1234567 | ПИНФЛ" else "ПИНФЛ"
            }
        )

        // The residency flag is read from the checkbox on every keystroke, so an edit made after
        // toggling carries the new residency.
        inputPassport.setTextChangeListener { text -> viewModel.handleEvent(event = ChangeDocumentData(text, !checkboxResidency.isChecked)) }
        // The format is bound to the starting residency; the validation follows the checkbox.
        inputPassport.setInputChangeListener(isResident) { validatePassport(!checkboxResidency.isChecked) }
        // The trailing icon starts document scanning. The KDoc on screenLauncher says the
        // scanner's result fills the form.
        inputPassport.setTrailingClickListener(AuthScreenScanLauncher(this))

        inputDob.setTitleAndHint(
            title = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Tug'ilgan kun"
                MyIdLocale.Karakalpak -> "Tuwılǵan sánesi"
                MyIdLocale.Tajik -> "Санаи таваллуд"
                MyIdLocale.English -> "Date of birth"
                MyIdLocale.Russian -> "Дата рождения"
            }, hint = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "kk.oo.yyyy"
                MyIdLocale.Karakalpak -> "kk.aa.jjjj"
                MyIdLocale.Tajik -> "рӯз.моҳ.сол"
                MyIdLocale.English -> "dd.mm.yyyy"
                MyIdLocale.Russian -> "дд.мм.гггг"
            })
        // An empty callback, so date input needs no extra handling beyond the text listener below.
        inputDob.setDateInputListener { _, _ -> }
        inputDob.setTextChangeListener { text -> viewModel.handleEvent(event = ChangeDateOfBirth(text, !checkboxResidency.isChecked)) }

        // This runs after the input listeners are set. For a non-resident config the programmatic
        // check fires the checkbox listener, and that listener needs inputPassport's helper text
        // and validation to be ready.
        setupResidencyCheckbox(isResident)

        btnContinue.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Davom etish"
            MyIdLocale.Karakalpak -> "Dawam etiw"
            MyIdLocale.Tajik -> "Идома додан"
            MyIdLocale.English -> "Continue"
            MyIdLocale.Russian -> "Продолжить"
        }

        btnContinue.setOnDebouncedClick(AuthRetryAction(this))

        // Collection runs only while the activity is at least started, and it restarts on each
        // return to the foreground. Inputs and the checkbox are locked while loading. The continue
        // button follows state.isAllowed.
        launchRepeatOnStarted(this) {
            viewModel.state.collect { state ->
                imgLoading.isVisible = state.isLoading
                tvSubtitle.isVisible = !state.isLoading
                checkboxResidency.isEnabled = !state.isLoading
                inputPassport.isInputEnabled = !state.isLoading
                inputDob.isInputEnabled = !state.isLoading
                btnContinue.setInteractive(state.isAllowed)
                // A null error leaves the description's previous text in place; it is not cleared.
                state.error?.let { tvDescription.text = it.message }

                // A Deny decision still proceeds, but with saveData false, so the form values are
                // not copied into SdkConfig.
                if (state.access == AccessDecision.Deny) {
                    proceedToEntry(false)
                }
            }
        }
    }

    private fun setupResidencyCheckbox(isResident: Boolean) {
        checkboxResidency.text = when (SdkConfig.locale) {
            MyIdLocale.Uzbek -> "Men norezidentman"
            MyIdLocale.Karakalpak -> "Men rezident emespen"
            MyIdLocale.Tajik -> "Ман ғайрирезидент ҳастам"
            MyIdLocale.English -> "I am a non-resident"
            MyIdLocale.Russian -> "Я нерезидент"
        }

        checkboxResidency.setOnCheckedChangeListener { _, isChecked ->
            val checkedResident = !isChecked
            updateIdentificationNote(checkedResident)
            validatePassport(checkedResident)
            viewModel.handleEvent(event = ChangeResidency(checkedResident))
        }

        // For a non-resident config this checks the box. That runs the listener above, which sends
        // ChangeResidency(false).
        checkboxResidency.isChecked = !isResident
    }

    /**
     * The message text is the same for both residency values. Only isEnable changes, and it is
     * true only for non-residents.
     */
    private fun updateIdentificationNote(isResident: Boolean) {
        inputPassport.setHelperText(
            message = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> if (isResident) "* Identifikatsiya norezident ma'lumotlariga ko'ra amalga oshiriladi" else "* Identifikatsiya norezident ma'lumotlariga ko'ra amalga oshiriladi"
                MyIdLocale.Karakalpak -> if (isResident) "* Rezident emes bolǵanlardıń maǵlıwmatları anıqlanadı" else "* Rezident emes bolǵanlardıń maǵlıwmatları anıqlanadı"
                MyIdLocale.Tajik -> if (isResident) "* Муайянкунӣ барои маълумоти ғайрирезидент анҷом дода мешавад" else "* Муайянкунӣ барои маълумоти ғайрирезидент анҷом дода мешавад"
                MyIdLocale.English -> if (isResident) "* Identification is carried out for non-resident's data" else "* Identification is carried out for non-resident's data"
                MyIdLocale.Russian -> if (isResident) "* Идентификация будет производиться по данным для нерезидента" else "* Идентификация будет производиться по данным для нерезидента"
            }, isEnable = !isResident
        )
    }

    /**
     * When saveData is true, the view model's current document and date of birth are written into
     * SdkConfig before launching. Residency is taken from the checkbox rather than from the
     * starting config. Any result comes back through screenLauncher.
     */
    internal fun proceedToEntry(saveData: Boolean) {
        if (saveData) {
            SdkConfig.passportData = viewModel.state.value.documentData
            SdkConfig.dateOfBirth = viewModel.state.value.dateOfBirth
            SdkConfig.residency = if (checkboxResidency.isChecked) {
                MyIdResidency.NonResident
            } else {
                MyIdResidency.Resident
            }
        }

        // The when has no else, so each MyIdEntryType value maps to exactly one screen.
        val intent = when (SdkConfig.entryType) {
            MyIdEntryType.Identification -> Intent(
                this, IdentificationScreen::class.java
            )

            MyIdEntryType.VideoIdentification -> Intent(
                this, VideoIdentificationScreen::class.java
            )

            MyIdEntryType.FaceDetection -> Intent(this, FaceDetectorScreen::class.java)
        }

        screenLauncher.launch(intent)
    }

    /**
     * This validates the view model's documentData, not the raw input text, so it reflects the
     * last ChangeDocumentData event. Checks run in order and the first match wins. For example,
     * "AB123" starts with a letter and is not 9 long, so it gets the length message. "AB12345C" is
     * 8 long and also gets the length message. "A1234567B" is 9 long but fails the pattern, so it
     * gets the series message.
     */
    internal fun validatePassport(isResident: Boolean) {
        val passport = viewModel.state.value.documentData
        val errorMessage = when {
            // Emptiness must come first, because TextUtils.isDigitsOnly returns true for an empty
            // string and would otherwise trigger the length message.
            passport.isEmpty() -> when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Pasport seriyasi va raqami yoki JSHSHIR-ni kiriting"
                MyIdLocale.Karakalpak -> "Pasport maydanı bos qalmaǵan jón"
                MyIdLocale.Tajik -> "Майдони шиноснома набояд холӣ бошад"
                MyIdLocale.English -> "Passport field should not be empty"
                MyIdLocale.Russian -> "Укажите серию и номер паспорта или ПИНФЛ"
            }

            // An all-digit value is only accepted at 14 digits. For example, 13 digits gives the
            // length message.
            TextUtils.isDigitsOnly(passport) && passport.length != 14 -> when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Iltimos pasport ma'lumotlarini (9 belgi) yoki JSHSHIR-ni (14 belgi) kiriting"
                MyIdLocale.Karakalpak -> "Pasport (9 belgiden turatuǵın) yamasa FShJIN (14 belgiden turatuǵın) kiritiliw kerek"
                MyIdLocale.Tajik -> "Майдонҳои шиноснома (9 аломат) ё РМШҶ (14 аломат) бояд ворид карда шаванд"
                MyIdLocale.English -> "Either passport (9 characters) or PINI (14 characters) should be entered"
                MyIdLocale.Russian -> "Пожалуйста введите реквизиты паспорта (9 символов), либо ПИНФЛ (14 символов)"
            }

            // The checksum check covers any 14-character value, not only digits. It reads
            // residency from the checkbox rather than the isResident parameter.
            passport.length == 14 && !DocumentValidator.isValidPinflChecksum(
                passport, !checkboxResidency.isChecked
            ) -> when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "JSHSHIR noto'g'ri"
                MyIdLocale.Karakalpak -> "FShJIN qáte"
                MyIdLocale.Tajik -> "РМШҶ нодуруст"
                MyIdLocale.English -> "Incorrect PINI"
                MyIdLocale.Russian -> "Неверный ПИНФЛ"
            }

            // isLetter also accepts non-Latin letters. A Cyrillic value of length 9 therefore
            // passes here and fails the Latin pattern below.
            passport.firstOrNull()?.isLetter() == true && passport.length != 9 -> when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Iltimos pasport ma'lumotlarini (9 belgi) yoki JSHSHIR-ni (14 belgi) kiriting"
                MyIdLocale.Karakalpak -> "Pasport (9 belgiden turatuǵın) yamasa FShJIN (14 belgiden turatuǵın) kiritiliw kerek"
                MyIdLocale.Tajik -> "Майдонҳои шиноснома (9 аломат) ё РМШҶ (14 аломат) бояд ворид карда шаванд"
                MyIdLocale.English -> "Either passport (9 characters) or PINI (14 characters) should be entered"
                MyIdLocale.Russian -> "Пожалуйста введите реквизиты паспорта (9 символов), либо ПИНФЛ (14 символов)"
            }

            // Passport: two latin letters followed by seven digits
            passport.firstOrNull()?.isLetter() == true && !try {
                // The pattern is compiled on each call. Any exception counts as a mismatch, so the
                // error is shown.
                Pattern.compile("[a-zA-Z]{2}[0-9]{7}").matcher(passport).matches()
            } catch (e: Throwable) {
                false
            } -> when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Pasport seriya va raqami noto'g'ri"
                MyIdLocale.Karakalpak -> "Pasporttıń seriyası hám nomeri nadurıs"
                MyIdLocale.Tajik -> "Серия ва рақами шиноснома нодуруст"
                MyIdLocale.English -> "Incorrect passport series and number"
                MyIdLocale.Russian -> "Неверная серия и номер паспорта"
            }

            else -> ""
        }

        // The visibility depends on the isResident argument and a non-empty message. The text is
        // written in every case, so toggling residency only changes whether the stored message is
        // displayed.
        tvErrorPassport.setVisibleOrGone(isResident && errorMessage.isNotEmpty())
        tvErrorPassport.text = errorMessage
    }

    /**
     * The exception goes into MyIdResultHolder and the matching result code 103 goes to the caller
     * with an empty Intent. The caller therefore has to read the holder for the message.
     */
    private fun reportErrorAndFinish(errorMessage: String) {
        MyIdResultHolder.exception = MyIdException(errorMessage, 103)
        setResult(103, Intent())
        finish()
    }
}
