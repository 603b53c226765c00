/*
 * Sends answer text to a check use case along with the current language. Each result becomes a
 * loading flag and a one-shot QnaAnswerState event. submitAnswer starts the call in
 * viewModelScope, and AnswerResultCollector receives the responses and updates both flows.
 */
package com.zalvatec.bloomingtalk.qna

import ai.lordevia.blooming.domain.usecase.CheckItemPair
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.result.ApiResponse

class ArtistFanQnaAnswerViewModel(private val checkTextUseCase: CheckItemPair) : ViewModel() {

    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * There is no replay and no buffer, so an event emitted while nothing collects is dropped, and
     * emit suspends until current collectors take it.
     */
    private val _event = MutableSharedFlow<QnaAnswerState>()
    val event: SharedFlow<QnaAnswerState> = _event.asSharedFlow()

    fun submitAnswer(text: String) {
        viewModelScope.launch {
            _isLoading.value = true
            // A new collector per call keeps that call's text for the PassedCheck event.
            checkTextUseCase.execute(text, LocalizedStrings.currentLanguage()).collect(AnswerResultCollector(text))
        }
    }

    private inner class AnswerResultCollector(
        private val text: String,
    ) : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) {
            when (value) {
                is ApiResponse.SuccessResponse -> {
                    _isLoading.value = false
                    // A true result maps to QnaAnswerChecking, while false or null passes the
                    // check and carries the submitted text.
                    _event.emit(
                        if (value.data == true) QnaAnswerState.QnaAnswerChecking
                        else QnaAnswerState.PassedCheck(text),
                    )
                }
                is ApiResponse.ErrorResponse -> {
                    _isLoading.value = false
                    _event.emit(QnaAnswerState.QnaAnswerEmpty)
                }
                is ApiResponse.EmptyResponse -> {
                    // EmptyResponse emits no event and keeps loading on until a later success or
                    // error arrives.
                    _isLoading.value = true
                }
            }
        }
    }
}
