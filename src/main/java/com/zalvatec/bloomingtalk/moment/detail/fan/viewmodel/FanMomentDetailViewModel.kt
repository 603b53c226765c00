package com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.moment.common.CommentTranslation
import app.content.FanMomentDetailState
import effect.FanMomentDetailEffect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.result.ApiResponse
import app.model.MomentEmojiModel
import org.koin.android.annotation.KoinViewModel

/**
 * Fan moment 상세 화면의 상태/비즈니스 로직 홀더.
 *
 * emoji 액션은 usecase(Add/DeleteMomentEmoji)를 직접 호출한다(Domain 경유).
 */
@KoinViewModel
class FanMomentDetailViewModel internal constructor(
    deps: PagedCommentViewModel.Users
) : PagedCommentViewModel<FanMomentDetailState, FanMomentDetailEffect>(deps) {

    override val stateChannel = MutableStateFlow(FanMomentDetailState())

    override fun loadMoment(momentId: String) {
        viewModelScope.launch { loadMomentInternal(momentId) }
    }

    override fun onReportClicked() {
        viewModelScope.launch { emitEffect(FanMomentDetailEffect.ShowComingSoon) }
    }

    /** 내 이모지 토글 — 이미 있으면 삭제, 없으면 추가(목록 선두에 추가). useCase 직접 호출(Domain 경유). */
    fun toggleEmoji(existing: MomentEmojiModel?, emoji: String) {
        // Snapshot taken before launch, so the request uses the momentId current at tap time.
        val current = stateChannel.value
        // Set synchronously so isSending is true before the request starts.
        stateChannel.update { it.copy(isSending = true) }
        viewModelScope.launch {
            if (existing == null) {
                when (val result = awaitResult(addEmojiUseCase.find(current.momentId, emoji))) {
                    is ApiResponse.SuccessResponse -> {
                        val added = result.data
                        // A success without data is reported as an error with an empty message.
                        if (added != null) {
                            // 최신이 위 — 새 이모지를 선두에 추가.
                            stateChannel.update { it.copy(myEmojis = listOf(added) + it.myEmojis, isEmojiPickerOpen = true) }
                        } else {
                            emitEffect(FanMomentDetailEffect.ShowError(""))
                        }
                    }
                    is ApiResponse.ErrorResponse -> emitEffect(FanMomentDetailEffect.ShowError(result.message ?: ""))
                    is ApiResponse.EmptyResponse -> {}
                }
            } else {
                when (val result = awaitResult(deleteEmojiUseCase.deleteMomentEmoji(current.momentId, existing.id))) {
                    is ApiResponse.SuccessResponse -> {
                        if (result.data == true) {
                            // Removal matches by id, so every entry sharing that id is dropped.
                            // The picker stays open after a toggle.
                            stateChannel.update { it.copy(myEmojis = it.myEmojis.filterNot { e -> e.id == existing.id }, isEmojiPickerOpen = true) }
                        } else {
                            emitEffect(FanMomentDetailEffect.ShowError(""))
                        }
                    }
                    is ApiResponse.ErrorResponse -> emitEffect(FanMomentDetailEffect.ShowError(result.message ?: ""))
                    is ApiResponse.EmptyResponse -> {}
                }
            }
            // Runs after every response branch, including errors and EmptyResponse, so isSending
            // is cleared once the call returns.
            stateChannel.update { it.copy(isSending = false) }
        }
    }

    /** content를 번역해 set에 넘긴다. 번역 결과가 없으면 pending을 isShown = false로 넘긴다. */
    fun toggleTranslation(set: (CommentTranslation) -> Unit, content: String, pending: CommentTranslation) {
        viewModelScope.launch {
            // A null result falls back to pending with isShown = false, so the translation stays
            // hidden.
            val translated = translator.translateOne(content)
            set(translated ?: pending.copy(isShown = false))
        }
    }
}
