/*
 * Backs a screen that shows one parent comment with its paged replies, where the user can send
 * replies, delete or report a reply after a confirmation dialog, and translate comment text. The
 * UI sends every ScreenAction to dispatch, which routes it to a private handler. Each handler
 * changes the single MutableStateFlow and pushes one-off CommentEvents through a buffered channel.
 * Loading, paging and sending do nothing until initialize has set a parent. The id and timestamp
 * of the last loaded reply act as the paging cursor, and counts of added and deleted replies are
 * reported when the user goes back.
 */
package com.zalvatec.bloomingtalk.moment.commentdetail.viewmodel

import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageUseCase
import ai.lordevia.blooming.domain.usecase.GetMessagesUseCase
import ai.lordevia.blooming.domain.usecase.ReportMomentComment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.base.isTrueResult
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import com.zalvatec.bloomingtalk.moment.common.MomentCommentArgs
import com.zalvatec.bloomingtalk.moment.common.Translation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.MomentCommentModel
import prefs.PreferenceStore
import app.result.ApiResponse
import comment.CommentEvent
import commentscreen.ScreenAction
import moment.comment.detail.MomentCommentDetailState
import moment.comment.detail.MomentDialog

class MomentCommentDetailViewModel(
    private val getRepliesUseCase: GetMessagesUseCase,
    private val sendReplyUseCase: GetMessageUseCase,
    private val deleteCommentUseCase: DeleteMomentCommentUseCase,
    private val reportCommentUseCase: ReportMomentComment,
    private val translator: CommentTranslator,
    private val pref: PreferenceStore
) : ViewModel() {
    private val _state = MutableStateFlow(MomentCommentDetailState())
    val state: StateFlow<MomentCommentDetailState>  = _state.asStateFlow()

    /**
     * BUFFERED lets send return without waiting for a collector until the buffer fills, and
     * receiveAsFlow hands each event to only one collector, once.
     */
    private val _effect = Channel<CommentEvent>(Channel.BUFFERED)
    val effect: Flow<CommentEvent> = _effect.receiveAsFlow()

    /**
     * The paging cursor, taken from the last item of the most recent non-empty page. While either
     * value is null, loadMore returns without a request.
     */
    private var lastId: Long? = null
    private var lastTimestamp: String? = null
    /**
     * Replies sent and deleted on this screen. Back reports their difference, so 3 sends and 1
     * delete give a net change of 2.
     */
    private var addedCount = 0
    private var deletedCount = 0

    private fun deleteComment(target: MomentCommentModel) {
        viewModelScope.launch {
            val response = deleteCommentUseCase
                .deleteMomentComment(target.id)
                .awaitResult()
            // On success the reply is removed locally without a reload, and its translation entry
            // is dropped with it.
            if (response.isTrueResult()) {
                deletedCount++
                _state.update { state ->
                    state.copy(
                        replies = state.replies.filterNot { item -> item.id == target.id},
                        translations = state.translations - target.id
                    )
                }
                emitEffect(CommentEvent.CommentDeleted)
            } else {
                // Failures here carry an empty message, unlike load and send errors, which pass on
                // the server message.
                emitEffect(CommentEvent.ShowError(""))
            }
        }
    }

    /**
     * Each event is sent in its own coroutine, so callers never suspend, even when the channel
     * buffer is full.
     */
    private fun emitEffect(event: CommentEvent) {
        viewModelScope.launch {
            _effect.send(event)
        }
    }

    /**
     * The parent is checked before the replies, so an id matching the parent resolves to it; the
     * result is null if no comment has that id.
     */
    private fun findComment(
        current: MomentCommentDetailState,
        commentId: Long
    ): MomentCommentModel? = when {
        current.parent?.id == commentId -> current.parent
        else -> current.replies.firstOrNull { item -> item.id == commentId }
    }


    private fun loadFirstPage() {
        // Without a parent there is no thread to load, so the loading flag is not set either.
        val parent = _state.value.parent ?: return
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val response = getRepliesUseCase
                .getMessages(_state.value.momentId, parent.id, PAGE_SIZE)
                .awaitResult()
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val list = response.data.orEmpty()
                    // The cursor is reset before onPageLoaded, so an empty first page leaves it
                    // null and blocks further paging.
                    lastId = null
                    lastTimestamp = null
                    onPageLoaded(list)
                    // A first load replaces the reply list instead of appending to it, so a reload
                    // discards earlier pages.
                    _state.update { it.copy(replies = list, isLoading = false) }
                    translateAll(list)
                }
                is ApiResponse.ErrorResponse -> {
                    // The error is shown in the screen state only when there is no list to
                    // display. Otherwise the existing replies stay and the message goes out as an
                    // event.
                    val isEmpty = _state.value.replies.isEmpty()
                    _state.update {
                        it.copy(isLoading = false, error = if (isEmpty) response.message ?: "" else null)
                    }
                    if (!isEmpty) {
                        emitEffect(CommentEvent.ShowError(response.message ?: ""))
                    }
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    private fun loadMore() {
        val current = _state.value
        val parent = current.parent ?: return
        // Prevents overlapping requests and stops once a short page has marked the end.
        if (current.isLoading || current.isLoadingMore || !current.hasMore) return
        val cursorId = lastId ?: return
        val cursorCreatedAt = lastTimestamp ?: return
        _state.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            val response = getRepliesUseCase
                .getMessages(
                    momentId = current.momentId,
                    messageId = parent.id,
                    limit = PAGE_SIZE,
                    page = cursorId,
                    sort = cursorCreatedAt
                )
                .awaitResult()
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val list = response.data.orEmpty()
                    onPageLoaded(list)
                    // distinctBy keeps the first occurrence of each id. A reply already in the
                    // list, such as one just sent, is not shown twice if the next page also
                    // returns it.
                    _state.update { current ->
                        current.copy(
                            replies = (current.replies + list).distinctBy { item -> item.id },
                            isLoadingMore = false
                        )
                    }
                    translateAll(list)
                }
                is ApiResponse.ErrorResponse -> {
                    // A failed page only clears the flag; hasMore and the cursor are untouched, so
                    // the same page can be requested again.
                    _state.update { current -> current.copy(isLoadingMore = false) }
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    /**
     * Turns the reply whose menu is open into a pending dialog and closes the menu in the same
     * update; nothing happens if no menu is open.
     */
    private fun updateSelectedAction(toDialog: (MomentCommentModel) -> MomentDialog) {
        val target = _state.value.menuTarget ?: return
        _state.update {
            it.copy(
                menuTarget = null,
                dialog = toDialog(target)
            )
        }
    }

    private fun reportComment(target: MomentCommentModel) {
        viewModelScope.launch {
            val response = reportCommentUseCase
                .execute(target.id)
                .awaitResult()
            if (response.isTrueResult()) {
                emitEffect(CommentEvent.CommentReported)
            } else {
                emitEffect(CommentEvent.ShowError(""))
            }
        }
    }

    private fun sendReply() {
        val current = _state.value
        val parent = current.parent ?: return
        // canSend comes from the state; the text is trimmed only for the request, while the input
        // field keeps its raw value until a send succeeds.
        if (!current.canSend) return
        val text = current.input.trim()
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            val response = sendReplyUseCase
                .getMessage(current.momentId, parent.id, text)
                .awaitResult()
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val reply = response.data
                    // A success without a body is treated as a failure, so addedCount is not
                    // increased.
                    if (reply == null) {
                        _state.update { it.copy(isSending = false) }
                        emitEffect(CommentEvent.ShowError(""))
                        return@launch
                    }
                    addedCount++
                    _state.update { current ->
                        current.copy(
                            replies = current.replies + reply,
                            input = "",
                            isSending = false
                        )
                    }
                    emitEffect(CommentEvent.HideKeyboard)
                    if (translator.isTranslatable(reply.content)) {
                        translateOne(reply.id, reply.content)
                    }
                }
                is ApiResponse.ErrorResponse -> {
                    _state.update { it.copy(isSending = false) }
                    emitEffect(CommentEvent.ShowError(response.message ?: ""))
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    // Applies the transform to the translation entry of each id, creating a default entry if missing.
    private fun patchComments(ids: List<Long>, transform: (Translation) -> Translation) {
        _state.update { current ->
            val updated = current.translations.toMutableMap()
            ids.forEach { id ->
                val existing = updated[id] ?: Translation()
                updated[id] = transform(existing)
            }
            current.copy(translations = updated)
        }
    }

    private fun translateCommentAt(commentId: Long) {
        val current = _state.value
        val comment = findComment(current, commentId) ?: return
        // The translator decides from the current entry and the text: fetch a new translation,
        // apply a ready entry directly (such as toggling a shown one), or do nothing.
        when (
            val action = translator.decideAction(
                translation = current.translations[commentId],
                content = comment.content
            )
        ) {
            is CommentTranslator.TranslationAction.Fetch -> translateOne(commentId, comment.content)
            is CommentTranslator.TranslationAction.Update -> {
                patchComments(listOf(commentId)) { action.translation }
            }

            is CommentTranslator.TranslationAction.Ignore -> Unit
        }
    }

    private fun translateAll(comments: List<MomentCommentModel>) {
        // Only comments the translator reports as untranslated against the current map are
        // requested. They are marked in progress before the request starts.
        val targets = translator.filterUntranslated(comments, _state.value.translations)
        if (targets.isEmpty()) return
        patchComments(targets.map { it.id }) { it.copy(isInProgress = true) }
        viewModelScope.launch {
            val translated = translator.translateBulk(targets)
            // A null result means the bulk request failed. The entries stay but lose their
            // in-progress flag, so a later toggle can retry.
            if (translated == null) {
                patchComments(targets.map { it.id }) { it.copy(isInProgress = false) }
            } else {
                // Returned entries overwrite existing ones for the same ids, and other ids keep
                // their entries.
                _state.update { current ->
                    current.copy(translations = current.translations + translated)
                }
            }
        }
    }

    private fun translateOne(commentId: Long, content: String) {
        patchComments(listOf(commentId)) { it.copy(isInProgress = true) }
        viewModelScope.launch {
            val result = translator.translateOne(content)
            // A result replaces the whole entry; on failure only the in-progress flag is cleared.
            patchComments(listOf(commentId)) { existing ->
                result ?: existing.copy(isInProgress = false)
            }
        }
    }

    private fun onPageLoaded(list: List<MomentCommentModel>) {
        // An empty page leaves the cursor as it was.
        list.lastOrNull()?.let { last ->
            lastId = last.id
            lastTimestamp = last.createdAt
        }
        // A full page means more may follow. 10 items give true and 7 give false; a last page of
        // exactly 10 costs one extra request that returns nothing.
        _state.update { current -> current.copy(hasMore = list.size >= PAGE_SIZE) }
    }

    private fun emitCountChange() {
        val parent = _state.value.parent
        // Reports 0 as the id when no parent was set. The UI is expected to close the screen on
        // this event.
        emitEffect(CommentEvent.Finish(parent?.id ?: 0L, addedCount - deletedCount))
    }

    private fun runPendingAction() {
        // The dialog is cleared before the action runs, so a repeated confirm finds no dialog and
        // does nothing.
        val action = _state.value.dialog ?: return
        _state.update { it.copy(dialog = null) }
        when (action) {
            is MomentDialog.Delete -> deleteComment(action.comment)
            is MomentDialog.Report -> reportComment(action.comment)
        }
    }

    /**
     * The only public entry point for UI actions. Each action either changes state directly or
     * calls a handler.
     */
    fun dispatch(intent: ScreenAction) {
        when (intent) {
            is ScreenAction.Load -> loadFirstPage()
            is ScreenAction.LoadMore -> loadMore()
            is ScreenAction.SetInput -> _state.update { it.copy(input = intent.text) }
            is ScreenAction.Send -> sendReply()
            is ScreenAction.ToggleTranslate -> translateCommentAt(intent.commentId)
            is ScreenAction.OpenMenu -> _state.update { it.copy(menuTarget = intent.reply) }
            is ScreenAction.CloseMenu -> _state.update { it.copy(menuTarget = null) }
            is ScreenAction.RequestDelete -> updateSelectedAction { comment -> comment.toDeleteAction() }
            is ScreenAction.RequestReport -> updateSelectedAction { comment -> comment.toReportAction() }
            is ScreenAction.ConfirmDialog -> runPendingAction()
            is ScreenAction.DismissDialog -> _state.update { it.copy(dialog = null) }
            is ScreenAction.Back -> emitCountChange()
        }
    }

    /**
     * The first argument is stored as momentId. The translation map starts with the parent's
     * translation when the args carry one, and is empty otherwise.
     */
    fun initialize(commentId: Long, parent: MomentCommentArgs) {
        _state.update { current -> current.copy(
            momentId = commentId,
            myUserId = pref.getLongOrZero("USER_ID"),
            parent = parent.toModel(),
            translations = parent.toTranslation()?.let { mapOf(parent.id to it) }.orEmpty()
        ) }
    }

    private fun MomentCommentModel.toDeleteAction(): MomentDialog =
        MomentDialog.Delete(this)

    private fun MomentCommentModel.toReportAction(): MomentDialog =
        MomentDialog.Report(this)

    private companion object {
        // Used both as the request limit and as the threshold for hasMore.
        const val PAGE_SIZE = 10
    }
}
