/*
 * Drives a reward detail screen from a use case that emits ApiResponse results for one reward id.
 * Results land in a single RewardAction StateFlow, and UI intents can only rewrite that flow once
 * it holds a RewardState. A collector started in init copies every RewardAction into a second
 * RewardDetailState flow used for audio playback. When the reward is unchanged, that collector
 * keeps the existing Success, so playback fields survive layout edits. Both handleIntent overloads
 * route LoadReward to the same loader.
 */
package com.zalvatec.bloomingtalk.reward.viewmodel

import ai.lordevia.blooming.domain.usecase.GetRewardDetailUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.model.UserRewardItemModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.reward.intent.RewardDetailIntent
import com.zalvatec.bloomingtalk.reward.intent.RewardIntent
import com.zalvatec.bloomingtalk.reward.state.RewardDetailState
import com.zalvatec.bloomingtalk.reward.state.RewardAction

class RewardDetailViewModel(
    private val getMyRewardDetailUseCase: GetRewardDetailUseCase
) : ViewModel() {

    /**
     * Starts as Loading. Only handleRewardResult replaces it with RewardState or Error, and the
     * setters below only copy an existing RewardState.
     */
    private val _state = MutableStateFlow<RewardAction>(RewardAction.Loading)
    private var loadJob: Job? = null
    val state = _state.asStateFlow()

    private fun loadReward(rewardId: Long) {
        // Cancelling the earlier collection stops results for a previous rewardId from overwriting
        // the state of the new one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Resetting to Loading before collecting also replaces the mirrored Success in
            // detailState, so playback fields start over on each load.
            _state.value = RewardAction.Loading

            getMyRewardDetailUseCase.getMyRewardDetail(rewardId)
                .collect { result ->
                    handleRewardResult(result = result)
                }
        }
    }

    // Collapses the details and resets the page index.
    private fun clearError() {
        val currentState = _state.value
        if (currentState is RewardAction.RewardState) {
            _state.value = currentState.copy(
                expanded = false,
                imagePageIndex = 0
            )
        }
    }

    /**
     * Like the other setters, this does nothing while the state is Loading or Error, so intents
     * sent before a reward arrives are dropped.
     */
    private fun setTotalPages(count: Int) {
        val currentState = _state.value
        if (currentState is RewardAction.RewardState) {
            _state.value = currentState.copy(
                totalPages = count
            )
        }
    }

    private fun setPageIndex(index: Int) {
        val currentState = _state.value
        if (currentState is RewardAction.RewardState) {
            _state.value = currentState.copy(
                imagePageIndex = index
            )
        }
    }

    /**
     * Writes the same imagePageIndex field as setPageIndex.
     */
    private fun setCurrentPage(page: Int) {
        val currentState = _state.value
        if (currentState is RewardAction.RewardState) {
            _state.value = currentState.copy(
                imagePageIndex = page
            )
        }
    }

    private fun setScrollFraction(fraction: Float) {
        val currentState = _state.value
        if (currentState is RewardAction.RewardState) {
            _state.value = currentState.copy(
                scrollFraction = fraction
            )
        }
    }
    private fun toggleExpanded() {
        val currentState = _state.value
        if (currentState is RewardAction.RewardState) {
            _state.value = currentState.copy(
                expanded = !currentState.expanded
            )
        }
    }

    private fun handleRewardResult(result: ApiResponse<UserRewardItemModel>) {
        when (result) {
            is ApiResponse.SuccessResponse -> {
                // A success with null data is shown as an error, and return leaves
                // handleRewardResult without building a RewardState.
                val data = result.data ?: run {
                    _state.value = RewardAction.Error(message = "Reward not found")
                    return
                }

                // Every fresh result resets the view fields, for example scrollFraction back to
                // 0.5f and totalPages to 0, discarding values set by earlier intents.
                _state.value = RewardAction.RewardState(
                    reward = data,
                    expanded = false,
                    imagePageIndex = 0,
                    totalPages = 0,
                    scrollFraction = 0.5f
                )
            }

            is ApiResponse.ErrorResponse -> {
                _state.value = RewardAction.Error(message = result.message ?: "Unknown error")
            }

            is ApiResponse.EmptyResponse -> {
                // An empty response keeps the screen in Loading instead of showing an error.
                _state.value = RewardAction.Loading
            }
        }
    }

    fun handleIntent(intent: RewardIntent) {
        when (intent) {
            is RewardIntent.LoadReward -> loadReward(rewardId = intent.rewardId)
            is RewardIntent.ToggleExpanded -> toggleExpanded()
            is RewardIntent.SetCurrentPage -> setCurrentPage(page = intent.page)
            is RewardIntent.SetScrollFraction -> setScrollFraction(fraction = intent.fraction)
            is RewardIntent.SetPageIndex -> setPageIndex(index = intent.index)
            is RewardIntent.SetTotalPages -> setTotalPages(count = intent.count)
            is RewardIntent.ClearError -> clearError()
        }
    }

    /** The audio-player view of the same reward that RewardDetailActivity renders. */
    private val _detailState = MutableStateFlow<RewardDetailState>(RewardDetailState.Loading)
    val detailState = _detailState.asStateFlow()

    /**
     * _detailState is declared above this block, and property initializers and init blocks run in
     * textual order, so it exists before this collector can write to it. Example: toggleExpanded
     * emits a RewardState holding the same reward, takeIf matches it by equality, and the current
     * Success keeps its isPlaying and position. A different reward builds a new Success.
     */
    init {
        viewModelScope.launch {
            _state.collect { action ->
                _detailState.value = when (action) {
                    is RewardAction.Loading -> RewardDetailState.Loading
                    is RewardAction.Error -> RewardDetailState.Error(action.message)
                    is RewardAction.RewardState -> (_detailState.value as? RewardDetailState.Success)
                        ?.takeIf { it.reward == action.reward } ?: RewardDetailState.Success(action.reward)
                }
            }
        }
    }

    fun handleIntent(intent: RewardDetailIntent) {
        // LoadReward is handled first because it must work even when there is no Success yet.
        if (intent is RewardDetailIntent.LoadReward) return loadReward(rewardId = intent.rewardId)
        // Every other intent is ignored unless the detail state is Success.
        val current = _detailState.value as? RewardDetailState.Success ?: return
        // The LoadReward branch below only keeps the when exhaustive; the early return means it is
        // never reached.
        _detailState.value = when (intent) {
            is RewardDetailIntent.TogglePlayPause -> current.copy(isPlaying = !current.isPlaying)
            is RewardDetailIntent.UpdateProgress -> current.copy(currentPosition = intent.position)
            is RewardDetailIntent.SeekTo -> current.copy(currentPosition = intent.position)
            is RewardDetailIntent.OnMediaPrepared -> current.copy(duration = intent.duration)
            is RewardDetailIntent.OnMediaCompleted -> current.copy(isPlaying = false, currentPosition = 0)
            is RewardDetailIntent.SetVolume -> current.copy(volume = intent.volume)
            is RewardDetailIntent.LoadReward -> current
        }
    }
}
