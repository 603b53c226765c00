/*
 * Holds the muted-channel screen's state in a StateFlow and updates it from ChannelAction intents.
 * handleIntent sends NoOpAction to a list load and DeleteMutedChannel to a delete, each launched
 * in viewModelScope and collecting a use-case flow. A successful delete starts a nested reload
 * that sets Success with the toast flag and the deleted channel's name, and dismissError later
 * clears that flag. Error responses map to Error with a fallback message, and empty responses map
 * to Idle, except an empty delete response, which leaves the state as it is.
 */
package com.zalvatec.bloomingtalk.muted.viewmodel

import ai.lordevia.blooming.domain.usecase.DeleteMuteChannelUseCase
import ai.lordevia.blooming.domain.usecase.GetMutedChannelsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.channel.action.ChannelAction
import app.model.MutedChannelModel
import app.result.ApiResponse
import chat.state.MutedChannelsState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MutedChannelListViewModel(
    private val getMutedChannelListUseCase: GetMutedChannelsUseCase,
    private val deleteMutedChannelUseCase: DeleteMuteChannelUseCase
): ViewModel() {
    /**
     * Starts as Idle; only this class writes it, and callers observe the read-only state below.
     */
    private val _state = MutableStateFlow<MutedChannelsState>(MutedChannelsState.Idle)
    val state = _state.asStateFlow()

    private fun deleteMutedChannel(item: MutedChannelModel) {
        viewModelScope.launch {
            // The reload is collected inside the delete collector, so every success emitted by the
            // delete flow starts its own reload. The outer collection resumes only after that
            // reload flow completes.
            deleteMutedChannelUseCase(item.channel)
                .collect { deleteResult ->
                    when (deleteResult) {
                        is ApiResponse.SuccessResponse -> {
                            // Reload the list after a successful delete
                            getMutedChannelListUseCase.getMutedChannelList()
                                .collect { reloadResult ->
                                    when (reloadResult) {
                                        is ApiResponse.SuccessResponse -> {
                                            // A null list becomes empty, and the deleted item's
                                            // name is carried along so the success toast can show
                                            // it.
                                            _state.value = MutedChannelsState.Success(
                                                mutedChannels = reloadResult.data ?: emptyList(),
                                                showDeleteSuccessToast = true,
                                                deletedChannelName = item.name
                                            )
                                        }

                                        is ApiResponse.ErrorResponse -> {
                                            _state.value = MutedChannelsState.Error(
                                                reloadResult.message ?: "Unknown error"
                                            )
                                        }

                                        is ApiResponse.EmptyResponse -> {
                                            _state.value = MutedChannelsState.Idle
                                        }
                                    }
                                }
                        }

                        is ApiResponse.ErrorResponse -> {
                            // Only a delete failure reaches this branch; a failed reload is
                            // handled in the inner when with its own fallback text.
                            _state.value = MutedChannelsState.Error(
                                deleteResult.message ?: "Failed to delete muted channel"
                            )
                        }

                        is ApiResponse.EmptyResponse -> {}
                    }
                }
        }
    }

    private fun loadMutedChannels() {
        viewModelScope.launch {
            // Clears any earlier Success or Error before the fetch emits.
            _state.value = MutedChannelsState.Idle
            getMutedChannelListUseCase.getMutedChannelList().collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Only the list is passed here, while the post-delete reload also sets the
                        // toast flag and name.
                        _state.value = MutedChannelsState.Success(
                            result.data ?: emptyList()
                        )
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = MutedChannelsState.Error(
                            result.message ?: "Unknown error"
                        )
                    }
                    is ApiResponse.EmptyResponse -> {
                        _state.value = MutedChannelsState.Idle
                    }
                }
            }
        }
    }

    // Clears the delete-success toast flag
    fun dismissError() {
        val current = _state.value
        // Any other state, including Error, is left unchanged.
        if (current is MutedChannelsState.Success && current.showDeleteSuccessToast) {
            // copy keeps the current list and deleted name and turns off only the toast flag.
            _state.value = current.copy(
                showDeleteSuccessToast = false
            )
        }
    }

    fun handleIntent(intent: ChannelAction) {
        when(intent) {
            is ChannelAction.NoOpAction -> {
                loadMutedChannels()
            }
            is ChannelAction.DeleteMutedChannel -> {
                deleteMutedChannel(intent.item)
            }
        }
    }
}
