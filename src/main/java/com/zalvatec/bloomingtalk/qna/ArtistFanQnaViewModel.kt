/*
 * Loads the fan Q&A inbox and exposes it to the UI as a read-only StateFlow list. On creation it
 * starts the inbox fetch and, in a separate coroutine, logs a screen-entry event with the stored
 * user id. Both coroutines run in viewModelScope and stop when the view model is cleared.
 */
package com.zalvatec.bloomingtalk.qna

import ai.lordevia.blooming.domain.usecase.GetInbox
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.FanQnaItem
import app.result.ApiResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class ArtistFanQnaViewModel(
    private val getInboxUseCase: GetInbox,
    private val eventLogUseCase: SendNotificationUseCase,
    private val pref: PreferenceStore
) : ViewModel() {

    private val _qnaItems = MutableStateFlow<List<FanQnaItem>>(emptyList())
    val qnaItems: StateFlow<List<FanQnaItem>> = _qnaItems.asStateFlow()

    private val _isLoading = MutableStateFlow<Boolean>(false)
    private val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * The fetch is launched before the logging coroutine, but the two run on their own, so neither
     * waits for the other.
     */
    init {
        fetchInbox()
        viewModelScope.launch {
            val userId = pref.getLongOrZero("USER_ID")
            // Log the entry event; emitted results are ignored
            eventLogUseCase.sendNotification("blooming", "fan_qna_entry", null, userId).collect {
            }
        }
    }

    fun fetchInbox() {
        viewModelScope.launch {
            _isLoading.value = true
            getInboxUseCase.execute().collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // A success replaces the whole list with the response data, which must be
                        // non-null here.
                        _qnaItems.value = response.data!!
                        _isLoading.value = false
                    }
                    is ApiResponse.ErrorResponse -> {
                        _isLoading.value = false
                    }
                    is ApiResponse.EmptyResponse -> {
                        // An empty response leaves loading set to true instead of clearing it.
                        _isLoading.value = true
                    }
                }
            }
        }
    }
}
