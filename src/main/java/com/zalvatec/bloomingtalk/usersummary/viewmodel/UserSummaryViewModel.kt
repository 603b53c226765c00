/*
 * Holds the user summary screen state in one StateFlow and fills it from GetUserSummaryUseCase. A
 * caller passes the channel and user identity to updateUserInfo, which stores them and then starts
 * a load for that channel name. The load marks the state as loading, collects the use case's flow
 * and merges each response into the state with copy, so fields a response does not touch keep
 * their values. Observers only see the read-only uiState view.
 */
package com.zalvatec.bloomingtalk.usersummary.viewmodel

import ai.lordevia.blooming.domain.usecase.GetUserSummaryUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class UserSummaryViewModel(
    private val getUserSummaryUseCase: GetUserSummaryUseCase,
) : ViewModel() {
    /**
     * Every change goes through update with copy, which applies the change atomically, so the
     * identity write and the load's writes never overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(UserSummaryUiState())
    val uiState: StateFlow<UserSummaryUiState> = _uiState.asStateFlow()

    fun updateUserInfo(
        channelName: String,
        userName: String,
        userImageUrl: String,
    ) {
        // The identity fields are written before the load starts, so the screen can show the name
        // and image while the summary is still loading.
        _uiState.update {
            it.copy(
                channelName = channelName,
                userName = userName,
                userImageUrl = userImageUrl,
            )
        }
        // The summary is keyed only by channelName; userName and userImageUrl are used for display
        // only.
        loadUserSummary(channelName)
    }

    private fun loadUserSummary(channelName: String) {
        // Runs in viewModelScope, so collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            // Clears any earlier error before fetching, so a retry that succeeds shows no stale
            // message.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            getUserSummaryUseCase.getUserSummary(channelName).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        // data may be null; then friendDays becomes 0, heartPoint becomes 0L, and
                        // the text fields become null.
                        val data = response.data
                        _uiState.update {
                            it.copy(
                                friendDays = data?.friendDays ?: 0,
                                heartPoint = data?.heartPoint ?: 0L,
                                language = data?.language,
                                birthDate = data?.birthDate,
                                gender = data?.gender,
                                userSummary = data?.userSummary,
                                isLoading = false
                            )
                        }
                    }

                    is ApiResponse.ErrorResponse -> {
                        // Only the loading flag and the message change, so summary values from an
                        // earlier success stay on screen.
                        _uiState.update {
                            it.copy(
                                isLoading = false,
                                errorMessage = response.message
                            )
                        }
                    }

                    is ApiResponse.EmptyResponse -> {
                        _uiState.update {
                            it.copy(
                                isLoading = true,
                            )
                        }
                    }
                }
            }
        }
    }
}
