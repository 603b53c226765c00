package com.zalvatec.bloomingtalk.minormode

import ai.lordevia.blooming.domain.usecase.DeleteChannelUseCase
import ai.lordevia.blooming.domain.usecase.LeaveChannelUseCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import prefs.PreferenceStore

/**
 * Keeps the minor-mode screen state in LiveData. The toast and screen events are nullable so the
 * UI can reset them with clearToastEvent and clearScreenEvent once it has handled them.
 */
class MinorModeViewModel(
    private val pref: PreferenceStore,
    private val enableMinorModeUseCase: LeaveChannelUseCase,
    private val disableMinorModeUseCase: DeleteChannelUseCase
) : ViewModel() {

    /**
     * Set in init before any other call, so the copy calls below work on a non-null value. If it
     * were null, each ?.copy would leave it null.
     */
    private val _state = MutableLiveData<MinorModeState>()
    val state: LiveData<MinorModeState> = _state

    private val _toastEvent = MutableLiveData<ToastEvent?>()
    val toastEvent: LiveData<ToastEvent?> = _toastEvent

    private val _screenEvent = MutableLiveData<MinorModeState2?>()
    val screenEvent: LiveData<MinorModeState2?> = _screenEvent

    init {
        loadMinorModeState()
    }

    private fun loadMinorModeState() {
        // Reads the stored flag and defaults to false when it is absent. All other state fields
        // keep their constructor defaults.
        val enabled = pref.getBoolean("MINOR_MODE_ENABLED", false)
        _state.value = MinorModeState(
            isEnabled = enabled,
        )
    }

    fun updatePassword(password: String) {
        _state.value = _state.value?.copy(inputPassword = password)
    }

    fun clearPassword() {
        _state.value = _state.value?.copy(inputPassword = "")
    }

    /**
     * enableMinorMode runs only when both entries match exactly. A mismatch posts a toast and
     * never touches the loading flag.
     */
    fun submitPasswordConfirmation(originalPassword: String, confirmPassword: String) {
        if (originalPassword == confirmPassword) {
            enableMinorMode(originalPassword)
        }else{
            _toastEvent.value = ToastEvent("setting_minor_toast_2")
        }
    }

    fun enableMinorMode(password: String) {
        viewModelScope.launch {
            // Loading is switched on before collecting, and each emitted result switches it off
            // again in the collector.
            _state.value = _state.value?.copy(isLoading = true)
            // A new collector is made per call to capture this password, so it is written to
            // preferences only after a success.
            enableMinorModeUseCase.leaveChannel(password).collect(EnableMinorModeCollector(password))
        }
    }

    fun verifyPassword(inputPassword: String) {
        viewModelScope.launch {
            _state.value = _state.value?.copy(isLoading = true)
            // Results go to VerifyPasswordCollector, which turns minor mode off only on a success
            // response.
            disableMinorModeUseCase.deleteChannel(inputPassword).collect(VerifyPasswordCollector())
        }
    }

    fun clearToastEvent() {
        _toastEvent.value = null
    }

    fun clearScreenEvent() {
        _screenEvent.value = null
    }

    private fun clearMinorModeState() {
        // Arguments are value first and key second, the same order as the other preference writes
        // here.
        pref.putBoolean(false, "MINOR_MODE_ENABLED")
        _state.value = _state.value?.copy(
            isEnabled = false,
            inputPassword = ""
        )
    }

    private inner class EnableMinorModeCollector(
        private val password: String
    ) : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) {
            onEnableResult(value)
        }

        /**
         * A non-success result stores nothing and shows no toast. Only the loading flag is
         * cleared.
         */
        private fun onEnableResult(result: ApiResponse<Boolean>) {
            if (result is ApiResponse.SuccessResponse) {
                pref.putString(password, "MINOR_MODE_PASSWORD")
                pref.putBoolean(true, "MINOR_MODE_ENABLED")
                _state.value = _state.value?.copy(
                    isEnabled = true,
                    inputPassword = ""
                )
                _toastEvent.value = ToastEvent("setting_minor_toast_1")
                _screenEvent.value = MinorModeState2.Dismissed
            }
            // Runs for every emission, success or not, so loading always ends once a result
            // arrives.
            _state.value = _state.value?.copy(isLoading = false)
        }
    }

    private inner class VerifyPasswordCollector : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) {
            onVerifyResult(value)
        }

        /**
         * A success clears the stored flag and the typed password but leaves the stored password
         * in place. A failure only posts a toast.
         */
        private fun onVerifyResult(result: ApiResponse<Boolean>) {
            if (result is ApiResponse.SuccessResponse) {
                clearMinorModeState()
                _toastEvent.value = ToastEvent("setting_minor_toast_3")
                _screenEvent.value = MinorModeState2.Confirmed
            } else {
                _toastEvent.value = ToastEvent("setting_minor_toast_4")
            }
            _state.value = _state.value?.copy(isLoading = false)
        }
    }
}
