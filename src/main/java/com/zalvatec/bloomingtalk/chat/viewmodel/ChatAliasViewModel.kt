/*
 * Turns an alias-save intent into a call to the alias update use case and reports the outcome on
 * two streams. A state flow carries loading, success and per-field sensitive-content errors, and a
 * channel carries one-shot events. handleIntent routes to checkAndSaveAlias, which resets state,
 * normalizes the input and collects each response.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.state2.ErrorState
import com.zalvatec.bloomingtalk.chat.intent.ChatAliasIntent
import app.result.ApiResponse
import chat.ChatAliasState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatAliasViewModel(
    private val updateAliasUseCase: UpdateAliasUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(ChatAliasState())
    val state = _state.asStateFlow()

    /**
     * Rendezvous channel: send suspends until a collector receives, and receiveAsFlow hands each
     * event to only one collector.
     */
    private val _effect = Channel<ErrorState>()
    val effect = _effect.receiveAsFlow()

    fun handleIntent(intent: ChatAliasIntent) {
        when (intent) {
            is ChatAliasIntent.CheckAndSaveAlias -> {
                checkAndSaveAlias(
                    intent.artistId,
                    intent.artistAlias,
                    intent.userAlias,
                    intent.language
                )
            }
        }
    }

    private fun checkAndSaveAlias(
        artistId: Int,
        artistAlias: String?,
        userAlias: String?,
        language: String
    ) {
        viewModelScope.launch {
            // Field errors from the previous attempt are cleared first, so a stale SENSITIVE flag
            // does not survive a retry.
            _state.update { it.copy(isLoading = true, artistAliasError = null, userAliasError = null) }

            // Blank aliases are sent as null
            val finalArtistAlias = artistAlias?.trim()?.takeIf { it.isNotEmpty() }
            // For example, "  " becomes null and " Ace " becomes "Ace".
            val finalUserAlias = userAlias?.trim()?.takeIf { it.isNotEmpty() }

            updateAliasUseCase(
                userId = artistId.toLong(),
                customName = finalArtistAlias,
                userAlias = finalUserAlias,
                language = language
            ).collect { response ->
                when (response) {
                    is ApiResponse.SuccessResponse -> {
                        _state.update { it.copy(isLoading = false, isSuccess = true) }
                        // Success is also reported as NoError on the effect channel, after
                        // isSuccess is set.
                        _effect.send(ErrorState.NoError)
                    }

                    is ApiResponse.ErrorResponse -> {
                        _state.update { it.copy(isLoading = false) }
                        // The two sensitive codes become field errors on the state; any other
                        // message goes to the effect channel, and a null message becomes "Unknown
                        // error".
                        when (response.message) {
                            "ARTIST_SENSITIVE" -> _state.update { it.copy(artistAliasError = "SENSITIVE") }
                            "USER_SENSITIVE" -> _state.update { it.copy(userAliasError = "SENSITIVE") }
                            else -> _effect.send(ErrorState.ShowError(response.message ?: "Unknown error"))
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

}
