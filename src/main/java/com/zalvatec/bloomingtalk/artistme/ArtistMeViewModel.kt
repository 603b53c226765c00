/*
 * Keeps the state of the artist's own profile screen and turns UI intents into state changes or
 * one-time effects. handleIntent routes each intent. Shown loads the profile through getArtistMe.
 * Clicking a greeting opens a GreetingDraft in state.editing, which the text and default intents
 * then change. SaveDraft sends the rebuilt greeting list through updateGreetings. Screen data
 * lives in a StateFlow, while navigation and errors pass through a channel so that each is
 * delivered once.
 */
package com.zalvatec.bloomingtalk.artistme

import ai.lordevia.blooming.domain.usecase.AddMembersUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMeUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ArtistGreeting
import app.model.ArtistMe
import app.model.replaceGreeting
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.base.isTrueResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArtistMeViewModel(
    private val getArtistMe: GetArtistMeUseCase,
    private val updateGreetings: AddMembersUseCase,
    private val myUserId: () -> Long,
) : ViewModel() {
    private val _state = MutableStateFlow(ArtistMeState())
    val state: StateFlow<ArtistMeState> = _state.asStateFlow()

    /**
     * Buffered, so effects sent by emitEffect wait in a queue until they are collected;
     * receiveAsFlow gives each effect to only one collector.
     */
    private val _effect = Channel<ArtistMeEffect>(Channel.BUFFERED)
    val effect: Flow<ArtistMeEffect> = _effect.receiveAsFlow()

    private fun emitEffect(effect: ArtistMeEffect) {
        viewModelScope.launch { _effect.send(effect) }
    }

    private fun loadArtistMe() {
        viewModelScope.launch {
            // Any response that is not a success becomes null, and the update below then only
            // clears isLoading and keeps the earlier fields.
            val artistMe: ArtistMe? = getArtistMe.getArtistMe(myUserId())
                .awaitResult()
                .let { it as? ApiResponse.SuccessResponse }
                ?.data
            _state.update {
                if (artistMe == null) {
                    it.copy(isLoading = false)
                } else {
                    it.copy(
                        isLoading = false,
                        name = artistMe.name,
                        profileText = artistMe.profileText,
                        profileImage = artistMe.profileImage,
                        greetings = artistMe.greetings,
                    )
                }
            }
        }
    }

    private fun saveGreetings() {
        val currentState = _state.value
        val draft = currentState.editing
        // With no open draft, a save already running, or blank text, SaveDraft does nothing, so
        // repeated taps do not start overlapping requests.
        if (draft == null || currentState.isSaving || !draft.hasValue()) return
        // Built from the snapshot taken above and stored unchanged on success, so the state
        // matches what was sent.
        val updatedGreetings = currentState.greetings.replaceGreeting(
            greeting = ArtistGreeting(draft.code, draft.value.trim()),
            groupMatches = draft.isDefault,
        )
        // Set before launch, so a second SaveDraft that arrives before the request ends hits the
        // guard above.
        _state.update { it.copy(isSaving = true) }

        viewModelScope.launch {
            val success = updateGreetings(myUserId(), updatedGreetings)
                .awaitResult()
                .isTrueResult()
            if (success) {
                _state.update { it.copy(greetings = updatedGreetings, editing = null, isSaving = false) }
            } else {
                // The draft stays open on failure so the user can retry.
                _state.update { it.copy(isSaving = false) }
                emitEffect(ArtistMeEffect.ShowError)
            }
        }
    }

    fun handleIntent(intent: ArtistMeIntent) {
        when (intent) {
            ArtistMeIntent.Shown -> loadArtistMe()
            ArtistMeIntent.ClickProfile -> emitEffect(ArtistMeEffect.OpenProfile)
            ArtistMeIntent.ClickSettings -> emitEffect(ArtistMeEffect.OpenSettings)
            is ArtistMeIntent.ClickGreeting -> _state.update {
                it.copy(
                    editing = GreetingDraft(
                        code = intent.greeting.code,
                        value = intent.greeting.value,
                        isDefault = it.greetings.firstOrNull()?.code == intent.greeting.code,
                    )
                )
            }

            is ArtistMeIntent.ChangeDraftText -> _state.update {
                // Ignored while no draft is open, because editing stays null.
                it.copy(editing = it.editing?.copy(value = intent.text))
            }

            ArtistMeIntent.ToggleDraftDefault -> _state.update {
                it.copy(editing = it.editing?.copy(isDefault = !it.editing.isDefault))
            }

            ArtistMeIntent.SaveDraft -> saveGreetings()
            ArtistMeIntent.CloseDraft -> _state.update { it.copy(editing = null) }
        }
    }
}
