/*
 * Runs a screen where an artist's answer to a fan question becomes replies sent to fans.
 * sendAnswer stores the item id and answer, then either builds one reply from the item's first fan
 * or asks generateRepliesUseCase for generated replies. The result is published in replies, and
 * isLoading follows each request. The user can edit entries through the edit sheet index and
 * updateReply, then submitBatch sends all replies together with the stored answer under the stored
 * item id. Outcomes reach the UI through event, so sendAnswer must run before submitBatch.
 */
package com.zalvatec.bloomingtalk.qna

import ai.lordevia.blooming.domain.usecase.AddTracksToPlaylistUseCase
import ai.lordevia.blooming.domain.usecase.GetItemFans
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.FanQaGeneratedRepliesResult
import api.FanQaReplyItem
import api.FanQaItemFansResult as ItemFansResult
import app.model.FanQaGeneratedReply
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

class ArtistFanQnaGenerateViewModel(
    private val generateRepliesUseCase: GetUserProfileUseCase,
    private val getItemFansUseCase: GetItemFans,
    private val submitBatchUseCase: AddTracksToPlaylistUseCase,
    private val eventLogUseCase: SendNotificationUseCase,
    private val pref: PreferenceStore,
) : ViewModel() {

    /**
     * Set by sendAnswer and used as the batch target in submitBatch; it stays 0 until sendAnswer
     * has been called.
     */
    private var itemId: Long = 0L

    private val _replies = MutableStateFlow<List<FanQaGeneratedReply>>(emptyList())
    val replies: StateFlow<List<FanQaGeneratedReply>> = _replies.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Holds the last answer given to sendAnswer; submitBatch passes it as the mood argument
     * alongside the reply items.
     */
    private val _artistAnswer = MutableStateFlow("")

    /**
     * Built with no replay, so an event emitted while no collector is active is dropped rather
     * than delivered later.
     */
    private val _event = MutableSharedFlow<SubmitState>()
    val event: SharedFlow<SubmitState> = _event.asSharedFlow()

    /**
     * Null means no entry is being edited; otherwise it is an index into replies.
     */
    private val _editSheetIndex = MutableStateFlow<Int?>(null)
    val editSheetIndex: StateFlow<Int?> = _editSheetIndex.asStateFlow()

    fun clearEditSheetIndex() { _editSheetIndex.value = null }

    /**
     * Each call overwrites the stored item id and answer, so a later submitBatch uses the values
     * from the most recent call.
     */
    fun sendAnswer(itemId: Long, answer: String, totalCreators: Int) {
        this.itemId = itemId
        _artistAnswer.value = answer
        // A single fan receives the artist's answer as-is; otherwise replies are generated.
        if (totalCreators == 1) {
            loadSingleFanReply(itemId, answer)
        } else {
            generateReplies(itemId, answer)
        }

    }

    fun setEditSheetIndex(index: Int) { _editSheetIndex.value = index }

    /**
     * Returns without a request when replies is empty; otherwise it takes a snapshot so edits made
     * during the request do not change what is sent.
     */
    fun submitBatch() {
        val current = _replies.value
        if (current.isEmpty()) {
            return
        }
        viewModelScope.launch {
            _isLoading.value = true
            val items = current.map {
                FanQaReplyItem(
                    userId = it.userId,
                    sessionId = it.sessionId,
                    platformHistoryId = it.platformHistoryId,
                    originalText = it.originalText,
                    reply = it.reply
                )
            }

            // Taken from the snapshot, so three replies yield SubmitSuccess(3) even if the list
            // changes afterwards.
            val sentCount = items.size
            submitBatchUseCase.addTracksToPlaylist(
                playlistId = itemId,
                mood = _artistAnswer.value,
                musics = items
            ).collect { response ->
                handleSendResult(response, sentCount)
            }
        }

    }

    /**
     * index must lie within the current list or list[index] throws; only that entry's reply text
     * is replaced through copy, and its other fields are kept.
     */
    fun updateReply(index: Int, text: String) {
        _replies.update { currentReplies ->
            val list = currentReplies.toMutableList()
            val target = list[index]
            list[index] = target.copy(reply = text)
            list
        }
    }

    /**
     * Each emission of the flow goes through handleReplyResult, so loading ends only on a success
     * or error response.
     */
    private fun generateReplies(itemId: Long, answer: String) {
        viewModelScope.launch {
            _isLoading.value = true
            generateRepliesUseCase.getUserProfile(itemId, answer).collect { response ->
                handleReplyResult(response)
            }
        }
    }

    /**
     * Fetches the item's fans instead of generating text; the artist's answer is passed through
     * unchanged as the reply.
     */
    private fun loadSingleFanReply(itemId: Long, answer: String) {
        viewModelScope.launch {
            _isLoading.value = true
            getItemFansUseCase.execute(itemId).collect { result ->
                 handleSingleReplyResult(result, answer)
            }
        }
    }

    /**
     * EmptyResponse keeps loading on, success needs non-null data and replaces the whole list, and
     * an error ends loading and emits SubmitIdle.
     */
    private suspend fun handleReplyResult(result: ApiResponse<FanQaGeneratedRepliesResult>) {
        when (result) {
            is ApiResponse.EmptyResponse -> {
                _isLoading.value = true
            }

            is ApiResponse.SuccessResponse -> {
                _replies.value = result.data!!.replies
                _isLoading.value = false
            }

            is ApiResponse.ErrorResponse -> {
                _isLoading.value = false

                _event.emit(SubmitState.SubmitIdle)
            }
        }
    }

    private suspend fun handleSingleReplyResult(
        result: ApiResponse<ItemFansResult>,
        artistAnswer: String
    ) {
        when (result) {
            is ApiResponse.EmptyResponse -> {
                _isLoading.value = true
            }

            is ApiResponse.SuccessResponse -> {
                // Only the first member is used; when there are no members, replies keeps its
                // previous value but loading still ends.
                val member = result.data!!.members.firstOrNull()
                if (member != null) {
                    _replies.value = listOf(
                        FanQaGeneratedReply(
                            userId = member.userId,
                            userName = member.userName,
                            userImage = member.userImage,
                            sessionId = member.sessionId,
                            platformHistoryId = member.platformHistoryIds.firstOrNull() ?: 0L,
                            originalText = member.originalTexts.firstOrNull() ?: "",
                            reply = artistAnswer
                        )
                    )
                }
                _isLoading.value = false
            }

            is ApiResponse.ErrorResponse -> {
                _isLoading.value = false
                _event.emit(SubmitState.SubmitIdle)
            }
        }
    }

    /**
     * On success, the logging flow is collected to completion before SubmitSuccess is emitted, so
     * the success event waits for that call. Its value is the id read from preferences, or 0 when
     * none is stored.
     */
    private suspend fun handleSendResult(result: ApiResponse<Boolean>, sentCount: Int) {
        when (result) {
            is ApiResponse.EmptyResponse -> _isLoading.value = true
            is ApiResponse.SuccessResponse -> {
                _isLoading.value = false
                eventLogUseCase.sendNotification(
                    eventName = "blooming",
                    automaticEventName = "fan_qna_send",
                    eventParams = null,
                    eventValue = pref.getLongOrZero("USER_ID")
                ).collect {  }
                _event.emit(SubmitState.SubmitSuccess(sentCount))
            }
            is ApiResponse.ErrorResponse -> {
                _isLoading.value = false
                _event.emit(SubmitState.SubmitIdle)
            }

        }

    }

}
