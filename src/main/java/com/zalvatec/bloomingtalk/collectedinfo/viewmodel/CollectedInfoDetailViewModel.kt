/*
 * Loads one category of collected info through a use-case flow and exposes it as observable screen
 * state plus one-shot error effects. Callers send intents to handleIntent, which starts load. Each
 * emitted response is folded into state by handleResult, and an error response also pushes a
 * ShowError effect.
 */
package com.zalvatec.bloomingtalk.collectedinfo.viewmodel

import ai.lordevia.blooming.domain.usecase.SubmitRequestUseCase
import app.errors.UiEffect
import app.model.CollectedInfoGroup
import app.model.ItemCategory
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.collectedinfo.intent.CollectedInfoIntent
import com.zalvatec.bloomingtalk.collectedinfo.state.CollectedInfoDetailState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CollectedInfoDetailViewModel(
    private val getCollectedInfoUseCase: SubmitRequestUseCase,
) : ViewModel() {
    private val _state = MutableStateFlow(CollectedInfoDetailState())
    val state: StateFlow<CollectedInfoDetailState> = _state.asStateFlow()

    /**
     * Buffered, so error effects sent before the UI starts collecting are queued until it does.
     * receiveAsFlow hands each effect to a single collector.
     */
    private val _effect = Channel<UiEffect>(Channel.BUFFERED)
    val effect: Flow<UiEffect> = _effect.receiveAsFlow()


    private fun load(category: ItemCategory) {
        // Skips the request while items are present or a load is in flight. A load that ended in
        // an error or an empty list leaves items empty, so a later call fetches again.
        if (_state.value.items.isNotEmpty() || _state.value.isLoading) return
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true, error = null)
            getCollectedInfoUseCase(category).collect {
                handleResult(it)
            }
        }
    }

    private suspend fun handleResult(result : ApiResponse<CollectedInfoGroup>){
        when(result) {
            is ApiResponse.SuccessResponse -> {
                _state.value = _state.value.copy(
                    isLoading = false,
                    items = result.data?.items ?: emptyList()
                )
            }
            is ApiResponse.ErrorResponse -> {
                _state.value = _state.value.copy(isLoading = false, error = result.message)
                // A null message still emits an effect, with empty text.
                _effect.send(UiEffect.ShowError(result.message?:""))
            }
            else -> Unit
        }
    }

    fun handleIntent(intent: CollectedInfoIntent) {
        when (intent) {
            is CollectedInfoIntent.LoadCategory -> load(intent.category)
        }
    }
}
