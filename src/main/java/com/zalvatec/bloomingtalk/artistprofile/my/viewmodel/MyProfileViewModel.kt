/*
 * Keeps a MyProfileState in a StateFlow and sends one-shot results through a buffered channel
 * exposed as a flow. load fetches the profile for the id stored under USER_ID and sets both
 * original and draft to it. Text, music, image and reset actions only rewrite draft through
 * updateDraft, which changes nothing while draft is null. Uploads and save each raise isSubmitting
 * while their call runs. A successful save makes the sent draft the new original, and every failed
 * call sends Error.
 */
package com.zalvatec.bloomingtalk.artistprofile.my.viewmodel

import ai.lordevia.blooming.domain.usecase.GetArtistProfileUseCase
import ai.lordevia.blooming.domain.usecase.SaveFileUseCase
import ai.lordevia.blooming.domain.usecase.UpdateSettingsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.ArtistProfileModel
import app.profile.state.MyProfileState
import app.profile.state.ProfileField
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.artistprofile.my.effect.MyProfileEffect
import com.zalvatec.bloomingtalk.base.awaitResult
import edit.EditAction
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PreferenceStore

/**
 * The artist's own profile editor: edits go to a draft, and Save sends the draft.
 * The signed-in artist is the user stored under USER_ID.
 */
class MyProfileViewModel(
    private val getArtistProfileUseCase: GetArtistProfileUseCase,
    private val updateArtistProfileUseCase: UpdateSettingsUseCase,
    private val saveFileUseCase: SaveFileUseCase,
    private val pref: PreferenceStore,
) : ViewModel() {

    private val _state = MutableStateFlow(MyProfileState())
    val state: StateFlow<MyProfileState> = _state.asStateFlow()

    /**
     * Buffered, so effects sent before the screen starts collecting are kept until they are
     * received.
     */
    private val _effect = Channel<MyProfileEffect>(Channel.BUFFERED)
    val effect: Flow<MyProfileEffect> = _effect.receiveAsFlow()

    /**
     * Read from preferences on every use; it is 0 when nothing is stored.
     */
    private val artistId: Long get() = pref.getLongOrZero("USER_ID")

    fun handleIntent(intent: EditAction) {
        when (intent) {
            EditAction.Load -> load()
            is EditAction.StartEdit -> _state.update { it.copy(editing = intent.target) }
            EditAction.CancelEdit -> _state.update { it.copy(editing = null) }
            is EditAction.ApplyText -> {
                updateDraft {
                    when (intent.target) {
                        ProfileField.NAME -> it.copy(name = intent.text)
                        ProfileField.PROFILE_TEXT -> it.copy(profileText = intent.text)
                    }
                }
                _state.update { it.copy(editing = null) }
            }
            is EditAction.ApplyMusic -> updateDraft { it.copy(music = intent.music) }
            is EditAction.UploadWallpaper -> upload(intent.uri) { draft, url -> draft.copy(wallpaperUrl = url) }
            is EditAction.UploadProfileImage -> upload(intent.uri) { draft, url -> draft.copy(profileImage = url) }
            // Clears the image only in the draft; the server sees it on the next Save.
            EditAction.ResetProfileImage -> updateDraft { it.copy(profileImage = null) }
            EditAction.Save -> save()
        }
    }

    private fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            when (val result = getArtistProfileUseCase.getArtistProfile(artistId).awaitResult()) {
                is ApiResponse.SuccessResponse -> _state.update {
                    // original and draft start equal, so a freshly loaded profile has no unsaved
                    // changes.
                    it.copy(isLoading = false, original = result.data, draft = result.data)
                }
                else -> {
                    _state.update { it.copy(isLoading = false) }
                    // A failed load keeps the previous draft, which is still null on the first
                    // load, so edits stay ignored.
                    _effect.send(MyProfileEffect.Error)
                }
            }
        }
    }

    private fun updateDraft(change: (ArtistProfileModel) -> ArtistProfileModel) {
        // Nothing to edit until the profile has loaded.
        _state.update { state -> state.copy(draft = state.draft?.let(change)) }
    }

    /** Uploads the picked image and puts its URL into the draft. */
    private fun upload(path: String, apply: (ArtistProfileModel, String) -> ArtistProfileModel) {
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            // The URL is taken from a successful response only; any other response leaves url
            // null.
            val result = saveFileUseCase.uploadText(path, "images", true).awaitResult()
            val url = (result as? ApiResponse.SuccessResponse)?.data
            _state.update { it.copy(isSubmitting = false) }
            // A null or empty URL counts as a failed upload and leaves the draft unchanged.
            if (url.isNullOrEmpty()) {
                _effect.send(MyProfileEffect.Error)
            } else {
                updateDraft { apply(it, url) }
            }
        }
    }

    private fun save() {
        // Nothing is saved before the profile has loaded.
        val draft = _state.value.draft ?: return
        // Blocks a second save, and also a save while an upload holds isSubmitting.
        if (_state.value.isSubmitting) return
        viewModelScope.launch {
            _state.update { it.copy(isSubmitting = true) }
            // The draft is captured when save starts, so edits made while the request runs are not
            // sent. original becomes the captured draft, not the newer one.
            val result = updateArtistProfileUseCase(artistId, draft).awaitResult()
            // Only a true result counts as saved; false, null or an error response sends Error.
            if (result is ApiResponse.SuccessResponse && result.data == true) {
                _state.update { it.copy(isSubmitting = false, original = draft) }
                _effect.send(MyProfileEffect.Saved)
            } else {
                _state.update { it.copy(isSubmitting = false) }
                _effect.send(MyProfileEffect.Error)
            }
        }
    }
}
