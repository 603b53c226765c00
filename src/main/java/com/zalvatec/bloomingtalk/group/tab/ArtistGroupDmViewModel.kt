package com.zalvatec.bloomingtalk.group.tab

import ai.lordevia.blooming.domain.usecase.GetListItems
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the artist's group DM tab shows above the group chat: the unread badge and the Q&A hint. */
data class ArtistGroupDmState(
    val unreadQuestionCount: Int = 0,
    val isQuestionHintVisible: Boolean = false,
)

/** The artist's group DM tab: unread count from the chat room list, and the once-only Q&A hint. */
class ArtistGroupDmViewModel(
    private val getChatRoomsUseCase: GetListItems,
    private val tooltipStore: QuestionTooltipStore,
) : ViewModel() {

    private val _state = MutableStateFlow(ArtistGroupDmState(isQuestionHintVisible = !tooltipStore.isHintDismissed()))
    val state: StateFlow<ArtistGroupDmState> = _state.asStateFlow()

    /** Called on every resume; a failed request keeps the last count. */
    fun refreshUnreadCount() {
        viewModelScope.launch {
            getChatRoomsUseCase.execute().collect { response ->
                if (response is ApiResponse.SuccessResponse) {
                    val unread = response.data.orEmpty().sumOf { it.unreadCount }
                    _state.update { it.copy(unreadQuestionCount = unread) }
                }
            }
        }
    }

    /** The Q&A inbox was opened: the hint is not shown again. */
    fun hideHint() {
        tooltipStore.dismissHint()
        _state.update { it.copy(isQuestionHintVisible = false) }
    }
}
