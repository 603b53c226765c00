package com.zalvatec.bloomingtalk.account

import ai.lordevia.blooming.domain.usecase.DeleteUserUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferenceStore

/**
 * DeleteAccountViewModel — deletes the user's account via DeleteUserUseCase.
 *
 * State is reduced in-place via [_state]; one-shot events are emitted via
 * [_effect] (Channel) so they are consumed exactly once.
 *
 * On delete success  → emits [DeleteAccountEffect.AccountDeleted].
 * On delete 403      → emits [DeleteAccountEffect.SessionExpired].
 * On other API error → emits a generic [DeleteAccountEffect.ShowError].
 * user_id == 0L      → emits a generic error before any API call.
 */
class DeleteAccountViewModel(
    private val deleteUserUseCase: DeleteUserUseCase,
    private val pref: PreferenceStore,
) : ViewModel() {

    // ── State ─────────────────────────────────────────────────────────────────────────────

    private val _state = MutableStateFlow(DeleteAccountState())
    val state: StateFlow<DeleteAccountState> = _state.asStateFlow()

    // ── Effects (one-shot events) ─────────────────────────────────────────────────────────

    /**
     * Channel-based effect stream — effects are delivered exactly once and are not replayed
     * to new collectors.
     */
    private val _effect = Channel<DeleteAccountEffect>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each effect to one collector only. Effects sent while nothing collects
     * stay buffered until a collector starts.
     */
    val effect: Flow<DeleteAccountEffect> = _effect.receiveAsFlow()

    // ── Intent dispatch ───────────────────────────────────────────────────────────────────

    fun onIntent(intent: DeleteAccountIntent) {
        when (intent) {
            is DeleteAccountIntent.UpdateCheckboxState -> setLoading(intent.isChecked)
            is DeleteAccountIntent.ShowTerms -> sendEffect(DeleteAccountEffect.NavigateBack)
            is DeleteAccountIntent.CancelDeletion -> sendEffect(DeleteAccountEffect.ShowPrivacyPolicy)
            is DeleteAccountIntent.DismissDialog -> {}
            is DeleteAccountIntent.ConfirmDeletion -> deleteAccount()
        }
    }

    // ── Private actions ───────────────────────────────────────────────────────────────────

    /**
     * Calls [DeleteUserUseCase] to delete the stored user and collects the result.
     *
     * Guard: if user_id is 0 the API call is not made and a generic error is shown
     * immediately.
     */
    private fun deleteAccount() {
        // A stored value of 0 is treated as no signed-in user by the guard below.
        val userId: Long = pref.getLongOrZero("USER_ID")

        // Edge case: user_id is 0 — do not make the API call; show error immediately
        if (userId == 0L) {
            sendEffect(DeleteAccountEffect.ShowError(""))
            return
        }

        // Mark loading before the API call
        _state.update { it.copy(isLoading = true) }

        // Collection runs in viewModelScope and is cancelled when the ViewModel is cleared.
        // isLoading is reset only when the flow emits a success or error result. Any other result
        // leaves it true.
        viewModelScope.launch {
            deleteUserUseCase.deleteUser(userId).collect(DeleteAccountCollector())
        }
    }

    /**
     * Inner [FlowCollector] for [DeleteUserUseCase] result emissions.
     *
     * On success: clears the loading flag and emits [DeleteAccountEffect.AccountDeleted].
     * On error:   clears the loading flag and delegates to [handleDeleteError].
     * Other results are ignored.
     */
    private inner class DeleteAccountCollector : FlowCollector<ApiResponse<Boolean>> {

        /**
         * Each emission is handled in order, so a flow emitting several results triggers one
         * effect per result.
         */
        override suspend fun emit(value: ApiResponse<Boolean>) {
            collectResult(value)
        }

        private fun collectResult(result: ApiResponse<Boolean>) {
            when (result) {
                is ApiResponse.SuccessResponse -> {
                    // State is updated before the effect is queued, so the UI already sees
                    // isLoading false when AccountDeleted arrives.
                    _state.update { it.copy(isLoading = false) }
                    sendEffect(DeleteAccountEffect.AccountDeleted)
                }
                is ApiResponse.ErrorResponse -> {
                    SentryLogcatAdapter.e("DeleteAccountViewModel", "Failed to delete account: ${result.message}")
                    _state.update { it.copy(isLoading = false) }
                    // A null code becomes 500. It therefore lands in the generic ShowError branch
                    // and never in SessionExpired.
                    handleDeleteError(result.code ?: 500)
                }
                else -> {}
            }
        }
    }

    /**
     * Maps a delete API error code to the appropriate UI error effect:
     * - 403 → [DeleteAccountEffect.SessionExpired].
     * - other → [DeleteAccountEffect.ShowError]: generic error.
     */
    private fun handleDeleteError(code: Int) {
        when (code) {
            FORBIDDEN_ERROR_CODE -> sendEffect(DeleteAccountEffect.SessionExpired)
            else -> sendEffect(DeleteAccountEffect.ShowError(""))
        }
    }

    /** Delivers a one-shot [effect] to the UI layer via the [_effect] Channel. */
    private fun sendEffect(effect: DeleteAccountEffect) {
        // send can suspend once the BUFFERED channel is full, so each effect gets its own
        // coroutine and callers never block. Pending sends are cancelled with viewModelScope.
        viewModelScope.launch {
            _effect.send(effect)
        }
    }

    /**
     * Atomically updates the checkbox state so that
     * [DeleteAccountState.isCheckboxChecked] and [DeleteAccountState.isDeleteButtonEnabled]
     * always reflect the same [checked] value in the same state snapshot.
     */
    private fun setLoading(checked: Boolean) {
        _state.update { it.copy(isCheckboxChecked = checked, isDeleteButtonEnabled = checked) }
    }

    companion object {
        /** HTTP status code that is mapped to [DeleteAccountEffect.SessionExpired]. */
        private const val FORBIDDEN_ERROR_CODE = 403
    }
}
