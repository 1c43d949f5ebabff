/*
 * Keeps the verification form state in a StateFlow: the document data, the birth date, whether the
 * form may proceed, loading, the error and an access decision. Creating it starts loading the
 * settings. The settings response is stored in MyIdResultHolder, and access is decided from the
 * preset SdkConfig. Form events first write their field, then work out isAllowed again from the
 * updated state.
 */
package uz.myid.android.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uz.myid.android.sdk.capture.model.MyIdResidency
import uz.myid.android.sdk.data.response.SettingsResponse

internal class VerificationViewModel : ViewModel() {

  private val dependency by lazy { DependencyContainer() }
  private val _state = MutableStateFlow(VerificationState())

  val state = _state.asStateFlow()

  init {
    loadSettings()
  }

  /**
   * Allowed only when the document data passes for the given residency and the birth date is both
   * complete and valid.
   */
  private fun updateAllowed(isResident: Boolean) = _state.update {
    val allowed = DocumentValidator.isValid(it.documentData, isResident)
       && BirthDateValidator.isComplete(it.dateOfBirth)
       && BirthDateValidator.isValid(it.dateOfBirth)

    it.copy(isAllowed = allowed)
  }

  private fun loadSettings() {
    // Shows loading at once with access Unknown, before the request is made.
    applySettings(true)

    // On success the settings are stored and access is decided; on failure loading stops, the
    // error is kept and access stays Unknown.
    viewModelScope.launch {
      when (val result = dependency.repository.loadSettings()) {
        is SuccessResult -> applySettings(false, result = result.response.data as SettingsResponse)
        is FailureResult -> applySettings(false, result.exception)
      }
    }
  }

  /**
   * ChangeResidency only works out isAllowed again; EmptyResult stops loading, clears the error
   * and resets access to Unknown.
   */
  fun handleEvent(event: ResultBase) {
    when (event) {
      is ChangeDocumentData -> {
        _state.update { it.copy(documentData = event.documentData) }
        updateAllowed(event.isResident)
      }

      is ChangeDateOfBirth -> {
        _state.update { it.copy(dateOfBirth = event.dateOfBirth) }
        updateAllowed(event.isResident)
      }

      is ChangeResidency -> updateAllowed(event.isResident)

      is EmptyResult -> applySettings(false)
    }
  }

  internal fun applySettings(
    isLoading: Boolean = false,
    error: MyIdInternalException? = null,
    result: SettingsResponse? = null
  ) {
    // With no response, the values already in MyIdResultHolder stay as they are.
    result?.let {
      MyIdResultHolder.signKey = it.signKey
      MyIdResultHolder.cloudProjectNumber = it.cloudProjectNumber
      MyIdResultHolder.serverTimestamp = it.serverTimestamp
    }

    _state.update {
      // A valid SDK hash denies access; otherwise access is allowed only while the preset data is incomplete or invalid
      val access = if (result !== null) {
        // Example: any 32-character hash gives Deny whatever the preset data is, while an empty
        // hash moves on to the data checks.
        if (isSdkHashValid(SdkConfig.sdkHash)) {
          AccessDecision.Deny
        } else if (!BirthDateValidator.isComplete(SdkConfig.dateOfBirth)
          || !BirthDateValidator.isValid(SdkConfig.dateOfBirth)
          || BirthDateValidator.format(SdkConfig.dateOfBirth).isEmpty()
          || !DocumentValidator.isValid(SdkConfig.passportData, SdkConfig.residency == MyIdResidency.Resident)
        ) {
          AccessDecision.Allow
        } else AccessDecision.Deny
      } else AccessDecision.Unknown

      // Every call replaces both error and isLoading, so a call with the defaults clears an
      // earlier error.
      it.copy(error = error, isLoading = isLoading, access = access)
    }
  }

  /**
   * A hash counts as valid only by its length of exactly 32 characters; its content is not
   * checked.
   */
  private fun isSdkHashValid(sdkHash: String): Boolean = try {
    sdkHash.isNotEmpty() && sdkHash.length == 32
  } catch (e: Throwable) {
    false
  }
}
