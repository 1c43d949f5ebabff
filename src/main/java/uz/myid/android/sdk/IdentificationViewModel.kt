/*
 * Drives identification for a screen by keeping UI state in a StateFlow, settling which identifier
 * a request carries, and starting upload and countdown coroutines. handleEvent branches on the
 * event type. CheckDocumentData fills uniqueId and the document fields held here, and both upload
 * paths hand this view model to workers launched in viewModelScope, which is cancelled when the
 * view model is cleared. Each updateUiState call rewrites all five state fields together.
 */
package uz.myid.android.sdk

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uz.myid.android.sdk.capture.model.MyIdLocale
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.data.response.JobResponse

internal class IdentificationViewModel : ViewModel() {

    /**
     * Initialised on first access to value, using RepositoryProvider as the initializer function.
     */
    val dependency = lazy(RepositoryProvider)

    /**
     * Mutable backing flow; state exposes the same flow read-only.
     */
    val _state = MutableStateFlow(IdentificationState())
    val state = _state.asStateFlow()

    /**
     * Countdown state lives in its own holder built on viewModelScope, apart from the UI state
     * flow.
     */
    val progressHolder = StateHolder(viewModelScope)

    val timerState = progressHolder.getState()

    /**
     * Empty until CheckDocumentData runs, then the id stored in shared preferences or a fresh
     * UUID.
     */
    var uniqueId: String = ""

    /**
     * These four are reset on every CheckDocumentData, and then at most one path fills them:
     * sdkHash alone, or birthDate plus passportData or pinfl. additionalData and authId are not
     * touched there.
     */
    var pinfl: String? = null
    var passportData: String? = null
    var birthDate: String = ""
    var sdkHash: String? = null
    var additionalData: String = ""
    var authId: String = ""

    fun startIdentification(response: JobResponse, skipDelay: Boolean) {
        // The message follows SdkConfig.locale, and the when has no else branch, so it must list
        // every locale.
        updateUiState(
            isLoading = true,
            statusMessage = when (SdkConfig.locale) {
                MyIdLocale.Uzbek -> "Identifikatsiya amalga oshirilmoqda"
                MyIdLocale.Karakalpak -> "Identifikaciya ámelge asırılıp atır"
                MyIdLocale.Tajik -> "Амали кардани идентификация"
                MyIdLocale.English -> "Identification is in progress"
                MyIdLocale.Russian -> "Проводится идентификация"
            }
        )

        viewModelScope.launch { JobUploadCoroutine(skipDelay, this@IdentificationViewModel, response).upload() }
    }

    fun handleEvent(event: EventBase) {
        if (event is CheckDocumentData) {
            val context = event.context

            try {
                // Any Throwable while reading or writing preferences lands in the catch below,
                // which uses a random id for this run only, without saving it.
                val sharedPreferences = context.getSharedPreferences("MYID_SHARED_PREFS", Context.MODE_PRIVATE)
                UniqueIdHolder.uniqueId = sharedPreferences.getString("MYID_UNIQUE_ID", null)

                // On first run no id is stored, so a new UUID is saved with apply(), which writes
                // asynchronously; later runs read the same id back.
                if (UniqueIdHolder.uniqueId == null) {
                    UniqueIdHolder.uniqueId = UUID.randomUUID().toString()
                    sharedPreferences.edit().apply {
                        putString("MYID_UNIQUE_ID", UniqueIdHolder.uniqueId)
                        apply()
                    }
                }
            } catch (_: Throwable) {
                UniqueIdHolder.uniqueId = UUID.randomUUID().toString()
            }

            uniqueId = UniqueIdHolder.uniqueId.orEmpty()

            pinfl = null
            passportData = null
            birthDate = ""
            sdkHash = null

            // A 32-character sdkHash wins and skips the date and document checks; a 31-character
            // hash falls through to the birth date branch.
            if (SdkConfig.sdkHash.length > 0 && SdkConfig.sdkHash.length == 32) {
                sdkHash = SdkConfig.sdkHash
            } else if (BirthDateValidator.isComplete(SdkConfig.dateOfBirth) &&
                BirthDateValidator.isValid(SdkConfig.dateOfBirth) &&
                BirthDateValidator.format(SdkConfig.dateOfBirth).isNotEmpty()
            ) {
                birthDate = BirthDateValidator.format(SdkConfig.dateOfBirth)

                // The whole string must be two Latin letters then seven digits, so "ab1234567" is
                // stored as "AB1234567"; anything else is tried as a PINFL.
                if (Pattern.compile("[a-zA-Z]{2}[0-9]{7}").matcher(SdkConfig.passportData).matches()) {
                    passportData = SdkConfig.passportData.uppercase()
                } else {
                    // The second argument is true only for MyIdResidency.Resident; on success the
                    // raw input is kept as pinfl without uppercasing.
                    val isJshir = DocumentValidator.isValidPinflChecksum(
                        SdkConfig.passportData,
                        SdkConfig.residency == MyIdResidency.Resident
                    )

                    if (isJshir) {
                        pinfl = SdkConfig.passportData
                    } else {
                        // When neither format fits, the state carries code 103 while birthDate
                        // stays set, and updateUiState's defaults reset isLoading, statusMessage
                        // and result.
                        updateUiState(
                            exception = MyIdInternalException(
                                when (SdkConfig.locale) {
                                    MyIdLocale.Uzbek -> "Iltimos pasport ma'lumotlarini (9 belgi) yoki JSHSHIR-ni (14 belgi) kiriting"
                                    MyIdLocale.Russian -> "Пожалуйста введите реквизиты паспорта (9 символов), либо ПИНФЛ (14 символов)"
                                    MyIdLocale.English -> "Either passport (9 characters) or PINI (14 characters) should be entered"
                                    MyIdLocale.Tajik -> "Майдонҳои шиноснома (9 аломат) ё РМШҶ (14 аломат) бояд ворид карда шаванд"
                                    MyIdLocale.Karakalpak -> "Pasport (9 belgiden turatuǵın) yamasa FShJIN (14 belgiden turatuǵın) kiritiliw kerek"
                                }.let { if (it.isBlank()) ErrorMessages.buildInternalErrorMessage(it) else it }.ifEmpty {
                                    when (SdkConfig.locale) {
                                        MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 55 5550100 raqam orqali bog'laning."
                                        MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 55 5550100."
                                        MyIdLocale.English -> "Invalid request. Call the number 55 5550100."
                                        MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 55 5550100 занг занед."
                                        MyIdLocale.Karakalpak -> "Natuwrı soraw. 55 5550100 nomerine telefon etińiz."
                                    }
                                },
                                103,
                                null
                            )
                        )
                    }
                }
            } else {
                // A missing, incomplete or invalid birth date, or one that formats to empty, also
                // gives code 103, here with a date-format message.
                updateUiState(
                    exception = MyIdInternalException(
                        when (SdkConfig.locale) {
                            MyIdLocale.Uzbek -> "Tug'ilgan sana formati noto'g'ri"
                            MyIdLocale.Russian -> "Неверный формат даты рождения"
                            MyIdLocale.English -> "Incorrect format of date of birth"
                            MyIdLocale.Tajik -> "Формати нодурусти санаи таваллуд"
                            MyIdLocale.Karakalpak -> "Tuwılǵan sáne formatı nadurıs"
                        }.let { if (it.isBlank()) ErrorMessages.buildInternalErrorMessage(it) else it }.ifEmpty {
                            when (SdkConfig.locale) {
                                MyIdLocale.Uzbek -> "Barcha kerakli parametrlar so'rovda yuborilmadi. 55 5550100 raqam orqali bog'laning."
                                MyIdLocale.Russian -> "В запросе не переданы необходимые параметры. Обратитесь по номер 55 5550100."
                                MyIdLocale.English -> "Invalid request. Call the number 55 5550100."
                                MyIdLocale.Tajik -> "Дархости беэътибор. Ба рақами 55 5550100 занг занед."
                                MyIdLocale.Karakalpak -> "Natuwrı soraw. 55 5550100 nomerine telefon etińiz."
                            }
                        },
                        103,
                        null
                    )
                )
            }
        } else if (event is UploadMedia) {
            updateUiState(
                isLoading = true,
                statusMessage = when (SdkConfig.locale) {
                    MyIdLocale.Uzbek -> "Rasm yuborilmoqda"
                    MyIdLocale.Russian -> "Отправка фото"
                    MyIdLocale.English -> "Sending photo"
                    MyIdLocale.Tajik -> "Фиристодани акс"
                    MyIdLocale.Karakalpak -> "Súwret jiberiw"
                }
            )

            // The images, face mesh, integrity token, verdict error code and sensor count go to
            // the upload job straight from the event.
            viewModelScope.launch {
                CaptureUploadJob(
                    this@IdentificationViewModel,
                    event.context,
                    event.farImage,
                    event.nearImage,
                    event.facemesh,
                    event.integrityToken,
                    event.playVerdictErrorCode,
                    event.sensorEventChangedCount
                )()
            }
        } else if (event is StartTimer) {
            // Restart the countdown, dropping any one still running
            progressHolder.timerJob?.cancel()
            // The new job is kept in timerJob so the next StartTimer can cancel it; event.seconds
            // reaches CountdownFlowAction unchanged.
            progressHolder.timerJob = progressHolder.scope.launch(block = CountdownFlowAction(progressHolder, event.seconds))
        } else if (event is Failed) {
            // Swaps in a default ProgressState but leaves timerJob running.
            progressHolder.mutableState.value = ProgressState()
        } else if (event is Loading) {
            // With no arguments this resets the UI state: not loading, empty message, no
            // exception, not done and no result.
            updateUiState()
        }
    }

    fun updateUiState(
        isLoading: Boolean = false,
        statusMessage: String? = null,
        exception: MyIdInternalException? = null,
        isDone: Boolean = false,
        result: MyIdHttpResponse? = null,
    ) {
        // copy takes these arguments by position, so they must follow the order of
        // IdentificationState's first five constructor parameters; a null statusMessage is stored
        // as an empty string.
        _state.update { it.copy(isLoading, statusMessage ?: "", exception, isDone, result) }
    }

}
