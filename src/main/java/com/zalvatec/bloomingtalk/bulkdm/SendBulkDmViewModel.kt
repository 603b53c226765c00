/*
 * Runs a bulk-DM screen. It fetches or regenerates message variations from a draft, tracks which
 * ones are selected, and sends the selected ones while logging an event. The screen reads draft
 * text, loading flags, variations, skeleton count and selection from state flows. One-shot events
 * such as the sent count and generation failures come through shared flows. sendBulkDM reads
 * whatever variations and selection exist when it is called, so it depends on a prior
 * generateVariations.
 */
package com.zalvatec.bloomingtalk.bulkdm

import ai.lordevia.blooming.domain.usecase.GetUserMusicUseCase
import ai.lordevia.blooming.domain.usecase.SendFormDataUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class SendBulkDmViewModel(
    private val pref: PreferenceStore,
    private val generateBulkDmVariationsUseCase: GetUserMusicUseCase,
    private val sendBulkDmUseCase: SendFormDataUseCase,
    private val eventLogUseCase: SendNotificationUseCase,
) : ViewModel() {

    private val _draftText = MutableStateFlow("")
    val draftText: StateFlow<String> = _draftText.asStateFlow()

    private val _isDraftLoading = MutableStateFlow(true)
    val isDraftLoading: StateFlow<Boolean> = _isDraftLoading.asStateFlow()

    private val _variations = MutableStateFlow<List<BulkDmVariationModel>>(emptyList())
    val variations: StateFlow<List<BulkDmVariationModel>> = _variations.asStateFlow()

    private val _isVariationsLoading = MutableStateFlow(false)
    val isVariationsLoading: StateFlow<Boolean> = _isVariationsLoading.asStateFlow()

    /**
     * Number of placeholder rows to show while variations are regenerated; it is set to the size
     * of the list being replaced.
     */
    private val _skeletonCount = MutableStateFlow(0)
    val skeletonCount: StateFlow<Int> = _skeletonCount.asStateFlow()

    private val _selectedVariationIds = MutableStateFlow<Set<Long>>(emptySet())
    val selectedVariationIds: StateFlow<Set<Long>> = _selectedVariationIds.asStateFlow()

    /**
     * With no replay, a value emitted while nothing collects is lost, so the screen must be
     * collecting before a send completes.
     */
    private val _sendSuccess = MutableSharedFlow<Int>()
    val sendSuccess: SharedFlow<Int> = _sendSuccess.asSharedFlow()

    private val _generateError = MutableSharedFlow<Unit>()
    val generateError: SharedFlow<Unit> = _generateError.asSharedFlow()

    /**
     * A null message means the draft itself must be fetched, and only the draft loading flag is
     * raised. A non-null message becomes the draft and the current list is cleared; for example, 3
     * existing variations produce 3 skeleton rows until the new list arrives.
     */
    fun generateVariations(originMessage: String?) {
        if (originMessage == null) {
            _isDraftLoading.value = true
        } else {
            _draftText.value = originMessage
            _skeletonCount.value = _variations.value.size
            _isVariationsLoading.value = true
            _variations.value = emptyList()
        }
        viewModelScope.launch {
            generateBulkDmVariationsUseCase.getUserMusic(originMessage).collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // A success without data clears both loading flags and ends handling of
                        // this emission only, leaving variations and selection untouched.
                        val data = result.data ?: run {
                            _isDraftLoading.value = false
                            _isVariationsLoading.value = false
                            return@collect
                        }
                        if (originMessage == null) _draftText.value = data.draftMessage
                        // Ids are list positions, so each generation reuses ids 0 to n-1, and the
                        // selection is reset on the next line to match.
                        _variations.value = data.variations.mapIndexed { i, r ->
                            BulkDmVariationModel(
                                id = i.toLong(),
                                title = r.userName,
                                text = r.text,
                                channelName = r.channelName,
                            )
                        }
                        // Every freshly generated variation starts selected.
                        _selectedVariationIds.value = _variations.value.map { it.id }.toSet()
                    }

                    is ApiResponse.ErrorResponse -> _generateError.emit(Unit)
                    is ApiResponse.EmptyResponse -> Unit
                }
                // Reached after errors and empty responses too, so loading indicators always stop
                // once an emission is handled.
                _isDraftLoading.value = false
                _isVariationsLoading.value = false
            }
        }
    }

    fun sendBulkDM() {
        // The event is logged before and independently of the send, whatever the send result.
        sendEventLog()
        // The selected count is taken before the coroutine starts and is the number reported
        // through sendSuccess.
        val selectedCount = selectedVariationIds.value.count()
        viewModelScope.launch {
            sendBulkDmUseCase.sendFormData(
                memoryId = draftText.value,
                items = variations.value.filter { it.id in selectedVariationIds.value }.map {
                    Pair(it.text, it.channelName)
                })
                .collect { result ->
                    if (result is ApiResponse.SuccessResponse) _sendSuccess.emit(selectedCount)
                }
        }
    }

    fun toggleVariationSelection(id: Long) {
        // Selecting an already selected id removes it; update applies the change atomically
        // against concurrent edits.
        _selectedVariationIds.update { if (id in it) it - id else it + id }
    }

    private fun sendEventLog() {
        viewModelScope.launch {
            val userId = pref.getLongOrZero("USER_ID")
            eventLogUseCase.sendNotification(
                eventName = "blooming",
                automaticEventName = "bulk_dm_send_complete",
                eventParams = null,
                eventValue = userId,
            ).collect { result ->
                when (result) {
                    else -> {
                        // 결과와 상관없이 별도 처리 없음
                    }
                }
            }
        }

    }
}
