/*
 * Holds the screen state for an artist's moment detail: the moment, its artist-reacted comments, a
 * paged comment list, per-comment translations and the open sheet or confirm dialog. The UI sends
 * every action through dispatchIntent, reads the single state flow and collects one-shot events
 * from the effect flow. Loading runs in order: setMomentId must first store a non-zero id, then
 * load fetches the moment, then the first comment page, and each batch of comments goes to bulk
 * translation. Paging uses a cursor made of the last comment's id and timestamp, kept in private
 * fields outside the state. Delete and report actions first open a confirm dialog and run only
 * from confirmPending.
 */
package com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel

import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentUseCase
import ai.lordevia.blooming.domain.usecase.GetArtistMomentDetailUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelMessagesUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageUseCase
import ai.lordevia.blooming.domain.usecase.ReportMomentComment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.comment.action.CommentAction
import app.model.ApprovalStatus
import app.model.MomentCommentModel
import app.moment.detail.ArtistMomentDetailState
import app.moment.detail.MomentAction
import app.moment.detail.MomentSheet
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.base.isTrueResult
import com.zalvatec.bloomingtalk.moment.common.CommentReplyTarget
import com.zalvatec.bloomingtalk.moment.common.Translation as CommentTranslation
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import com.zalvatec.bloomingtalk.moment.common.MomentCommentArgs
import com.zalvatec.bloomingtalk.moment.common.appendReply
import com.zalvatec.bloomingtalk.moment.common.removeComment
import com.zalvatec.bloomingtalk.moment.common.removeReply
import com.zalvatec.bloomingtalk.moment.common.updateComment
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import moment.comment.event.MomentCommentEvent
import prefs.PreferenceStore

/**
 * Artist moment detail VM. All branching lives in [ArtistMomentDetailState].
 */
class ArtistMomentDetailViewModel(
    private val getMomentDetailUseCase: GetArtistMomentDetailUseCase,
    private val getCommentsUseCase: GetChannelMessagesUseCase,
    private val sendCommentUseCase: GetMessageByIdUseCase,
    private val sendReplyUseCase: GetMessageUseCase,
    private val deleteCommentUseCase: DeleteMomentCommentUseCase,
    private val reportCommentUseCase: ReportMomentComment,
    private val deleteMomentUseCase: DeleteMomentUseCase,
    private val translator: CommentTranslator,
    private val pref: PreferenceStore,
) : ViewModel() {

    /**
     * Single source of screen state; every change goes through update so concurrent coroutines
     * copy from the latest value instead of overwriting each other.
     */
    private val _state = MutableStateFlow(ArtistMomentDetailState())
    val state: StateFlow<ArtistMomentDetailState> = _state.asStateFlow()

    /**
     * One-shot events such as errors, keyboard hiding and navigation; the buffer holds events sent
     * before the UI starts collecting, and receiveAsFlow hands each event to one collector only.
     */
    private val _effect = Channel<MomentCommentEvent>(Channel.BUFFERED)
    val effect: Flow<MomentCommentEvent> = _effect.receiveAsFlow()

    /**
     * Single entry point from the UI: each action either edits state directly or calls one private
     * handler. StartReply and OpenReplies both can end in setting a reply target, but OpenReplies
     * navigates instead when the comment already has replies.
     */
    fun dispatchIntent(intent: CommentAction) {
        when (intent) {
            is CommentAction.Load -> load()
            is CommentAction.LoadMoreComments -> loadMoreComments()
            is CommentAction.SetImageIndex -> _state.update { it.copy(imageIndex = intent.index) }
            is CommentAction.ToggleCommentTranslate -> onToggleCommentTranslate(intent.commentId)
            is CommentAction.SetInput -> _state.update { it.copy(input = intent.text) }
            is CommentAction.Send -> onSend()
            is CommentAction.StartReply -> onCommentLikeClick(intent.parent)
            is CommentAction.CancelReply -> {
                // Leaving reply mode only clears the target; the typed input is kept.
                _state.update { it.copy(replyTarget = null) }
                emit(MomentCommentEvent.HideKeyboard)
            }
            is CommentAction.DisabledInputTapped -> emit(MomentCommentEvent.PendingBlocked)
            is CommentAction.OpenReplies -> onCommentClick(intent.comment)
            is CommentAction.ApplyReplyResult -> applyReactionDelta(intent.commentId, intent.replyCountDelta)
            is CommentAction.OpenMomentMenu -> _state.update { it.copy(sheet = MomentSheet.Moment) }
            is CommentAction.OpenCommentMenu -> _state.update { it.copy(sheet = MomentSheet.Comment(intent.comment)) }
            is CommentAction.CloseSheet -> _state.update { it.copy(sheet = null) }
            is CommentAction.RequestDeleteMoment -> openConfirm(MomentAction.DeleteMoment)
            is CommentAction.RequestDeleteComment -> currentTarget()?.let { openConfirm(MomentAction.DeleteComment(it)) }
            is CommentAction.RequestReportComment -> currentTarget()?.let { openConfirm(MomentAction.ReportComment(it)) }
            is CommentAction.ConfirmDialog -> confirmPending()
            is CommentAction.DismissDialog -> _state.update { it.copy(dialog = null) }
            is CommentAction.Back -> emit(MomentCommentEvent.Finish)
        }
    }

    /** Comment of the currently open comment sheet, if any. */
    private fun currentTarget(): MomentCommentModel? = (_state.value.sheet as? MomentSheet.Comment)?.target

    /** Execute a confirmed dialog action for real. */
    private fun confirmPending() {
        // Returns when no dialog is open, so a confirm that arrives after the dialog was already
        // cleared does nothing.
        val action = _state.value.dialog ?: return
        // The dialog is cleared before the action starts, so a second confirm cannot run the same
        // action twice.
        _state.update { it.copy(dialog = null) }
        when (action) {
            is MomentAction.DeleteMoment -> deleteMoment()
            is MomentAction.DeleteComment -> deleteComment(action.target)
            is MomentAction.ReportComment -> reportComment(action.target)
        }
    }

    /**
     * Paging cursor: id and createdAt of the last comment received. Both must be set before
     * loadMoreComments will request a page.
     */
    private var lastCommentId: Long? = null
    private var lastCommentTimestamp: String? = null

    // ── Load / paging ────────────────────────────────────────────────
    private fun load() {
        // A momentId of 0 means setMomentId has not run yet, so nothing is requested.
        val momentId = _state.value.momentId
        if (momentId == 0L) return
        _state.update { it.copy(isLoading = true, error = null) }

        viewModelScope.launch {
            when (val response = getMomentDetailUseCase.getArtistMomentDetail(momentId).awaitResult()) {
                is ApiResponse.SuccessResponse -> {
                    // A success without data stops loading and stores an error without any moment.
                    val moment = response.data ?: run {
                        _state.update { it.copy(isLoading = false, error = "") }
                        return@launch
                    }
                    _state.update {
                        it.copy(
                            isLoading = false,
                            moment = moment,
                            reactedComments = moment.artistReactedComments,
                        )
                    }
                    // Reacted comments are translated before the comment list is requested, and
                    // the list is then fetched in its own coroutine.
                    translateInBulk(moment.artistReactedComments)
                    loadFirstComments()
                }
                is ApiResponse.ErrorResponse -> {
                    // If a moment is already on screen, the failure is shown as a one-shot
                    // ShowError event and the state error stays null so the loaded content
                    // remains; otherwise the message goes into the state error.
                    val showError = _state.value.moment != null
                    _state.update {
                        it.copy(
                            isLoading = false,
                            error = if (showError) null else response.message ?: "",
                        )
                    }
                    if (showError) emit(MomentCommentEvent.ShowError(response.message ?: ""))
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    /** Whether the signed-in user wrote the moment. */
    private fun isCurrentUserAuthor(): Boolean {
        // Compares the moment author's id with myUserId, which setMomentId reads from preferences;
        // false while no moment is loaded.
        val s = _state.value
        val author = s.moment?.user ?: return false
        return author.id == s.myUserId
    }

    /**
     * Requests the first page with no cursor. The author flag is evaluated inside the coroutine,
     * after the moment has been stored.
     */
    private fun loadFirstComments() {
        val momentId = _state.value.momentId
        _state.update { it.copy(isLoadingComments = true) }
        viewModelScope.launch {
            when (
                val response = getCommentsUseCase.getChannelMessages(
                    momentId, PAGE_SIZE, null, null, isCurrentUserAuthor(),
                ).awaitResult()
            ) {
                is ApiResponse.SuccessResponse -> {
                    // A null data list counts as an empty page, which also sets hasMoreComments to
                    // false.
                    val comments = response.data.orEmpty()
                    // The first page resets the cursor.
                    lastCommentId = null
                    lastCommentTimestamp = null
                    updateCursor(comments)
                    _state.update { it.copy(comments = comments, isLoadingComments = false) }
                    translateInBulk(comments)
                }
                is ApiResponse.ErrorResponse -> {
                    _state.update { it.copy(isLoadingComments = false) }
                    emit(MomentCommentEvent.ShowError(response.message ?: ""))
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    /**
     * Returns early while no moment is loaded, while any comment request is running, after a short
     * page has ended paging, or while no cursor exists.
     */
    private fun loadMoreComments() {
        val s = _state.value
        if (s.moment == null || s.isLoadingComments || s.isLoadingMore || !s.hasMoreComments) return
        val lastId = lastCommentId ?: return
        val lastTs = lastCommentTimestamp ?: return
        _state.update { it.copy(isLoadingMore = true) }
        // The request uses the state snapshot s taken before launch, so a later setMomentId does
        // not change this request.
        viewModelScope.launch {
            when (
                val response = getCommentsUseCase.getChannelMessages(
                    s.momentId, PAGE_SIZE, lastId, lastTs, isCurrentUserAuthor(),
                ).awaitResult()
            ) {
                is ApiResponse.SuccessResponse -> {
                    val more = response.data.orEmpty()
                    updateCursor(more)
                    // distinctBy keeps the first occurrence, so comments already in the list win
                    // over copies of them in the new page.
                    _state.update { it.copy(comments = (it.comments + more).distinctBy(MomentCommentModel::id), isLoadingMore = false) }
                    translateInBulk(more)
                }
                is ApiResponse.ErrorResponse -> _state.update { it.copy(isLoadingMore = false) }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    // ── Moment-level actions ─────────────────────────────────────────

    /**
     * Opens the confirm dialog — never executes; the action runs on confirmation.
     */
    private fun openConfirm(action: MomentAction) {
        // Closing the sheet and opening the dialog happen in one update, so the UI never shows
        // both together.
        _state.update { it.copy(sheet = null, dialog = action) }
    }

    private fun deleteMoment() {
        // On success the UI is sent MomentDeleted; the local state is left unchanged.
        viewModelScope.launch {
            val response = deleteMomentUseCase.deleteMoment(_state.value.momentId).awaitResult()
            if (response.isTrueResult()) {
                emit(MomentCommentEvent.MomentDeleted)
            } else {
                emit(MomentCommentEvent.ShowError(""))
            }
        }
    }

    // ── Comment actions ──────────────────────────────────────────────

    private fun deleteComment(comment: MomentCommentModel) {
        viewModelScope.launch {
            // The comment is removed locally only after the server call reports success.
            val response = deleteCommentUseCase.deleteMomentComment(comment.id).awaitResult()
            if (response.isTrueResult()) {
                // The comment leaves both lists, its translation entry is dropped and the moment's
                // count drops by one; a reply is removed from inside its parent, a top-level
                // comment from the list itself.
                _state.update {
                    it.copy(
                        reactedComments = removeFromList(it.reactedComments, comment),
                        comments = removeFromList(it.comments, comment),
                        translations = it.translations - comment.id,
                        moment = it.moment?.let { m -> m.copy(commentCount = m.commentCount - 1) },
                    )
                }
                emit(MomentCommentEvent.CommentDeleted)
            } else {
                emit(MomentCommentEvent.ShowError(""))
            }
        }
    }

    private fun reportComment(comment: MomentCommentModel) {
        viewModelScope.launch {
            // Reporting changes no local state; only an event is sent.
            val response = reportCommentUseCase.execute(comment.id).awaitResult()
            if (response.isTrueResult()) {
                emit(MomentCommentEvent.CommentReported)
            } else {
                emit(MomentCommentEvent.ShowError(""))
            }
        }
    }

    // ── Send / reply ─────────────────────────────────────────────────
    private fun onSend() {
        val s = _state.value
        // Sending is refused when the state says it cannot send, when no moment is loaded, or when
        // the moment is still pending.
        if (!s.canSend || s.moment == null || !s.isMomentNotPending) return
        // Input is trimmed before sending but stays in the state until the send succeeds, so a
        // failed send keeps the user's text.
        val text = s.input.trim()
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            // The reply target is read from the snapshot taken before launch, so a target
            // cancelled during the request still gets this reply.
            val target = s.replyTarget
            val response = if (target == null) {
                sendCommentUseCase.getMessageById(s.momentId, text).awaitResult()
            } else {
                sendReplyUseCase.getMessage(s.momentId, target.parent.id, text).awaitResult()
            }
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    // A success without data resets isSending and shows an error, leaving input
                    // and reply target as they were.
                    val added = response.data ?: run {
                        _state.update { it.copy(isSending = false) }
                        emit(MomentCommentEvent.ShowError(""))
                        return@launch
                    }
                    _state.update {
                        // A reply is appended under its parent in both lists; a top-level comment
                        // is put only in the comment list. Both cases raise commentCount by one,
                        // clear the input and reset isSending.
                        if (target != null) {
                            it.copy(
                                reactedComments = it.reactedComments.appendReply(target.parent.id, added),
                                comments = it.comments.appendReply(target.parent.id, added),
                                moment = it.moment?.let { m -> m.copy(commentCount = m.commentCount + 1) },
                                input = "",
                                isSending = false,
                                replyTarget = null,
                            )
                        } else {
                            it.copy(
                                // A new top-level comment goes to the front of the comment list.
                                comments = listOf(added) + it.comments,
                                moment = it.moment?.let { m -> m.copy(commentCount = m.commentCount + 1) },
                                input = "",
                                isSending = false,
                            )
                        }
                    }
                    emit(MomentCommentEvent.HideKeyboard)
                }
                is ApiResponse.ErrorResponse -> {
                    _state.update { it.copy(isSending = false) }
                    emit(MomentCommentEvent.ShowError(response.message ?: ""))
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    // ── Comment interactions ────────────────────────────────────────

    /** Tap a comment body — opens replies when there are any, otherwise starts a reply. */
    private fun onCommentClick(comment: MomentCommentModel) {
        // Example: a comment with totalReplyCount 2 navigates to its replies with its current
        // translation; with 0 it starts a reply instead.
        if (comment.totalReplyCount > 0) {
            emit(
                MomentCommentEvent.NavigateReplies(
                    _state.value.momentId,
                    MomentCommentArgs.fromModel(comment, _state.value.translations[comment.id]),
                ),
            )
        } else {
            onCommentLikeClick(comment)
        }
    }

    /**
     * Pending comments cannot be replied to. Otherwise the comment becomes the reply target and
     * inputFocusRequest grows by one, so the state changes on every call, even for the same
     * comment, and the UI can ask for focus again.
     */
    private fun onCommentLikeClick(comment: MomentCommentModel) {
        if (comment.status == ApprovalStatus.PENDING) {
            emit(MomentCommentEvent.PendingBlocked)
            return
        }
        _state.update {
            it.copy(
                replyTarget = CommentReplyTarget(
                    parent = comment,
                    bannerName = comment.user.name,
                ),
                inputFocusRequest = it.inputFocusRequest + 1,
            )
        }
    }

    /** Toggles the translation of a single comment. */
    private fun onToggleCommentTranslate(commentId: Long) {
        val s = _state.value
        // Searches reacted comments first and then the comment list, taking the first comment with
        // that id.
        val comment = (s.reactedComments + s.comments).firstOrNull { it.id == commentId } ?: return
        // The translator chooses from the current translation and the content: apply a ready
        // translation, fetch one, or do nothing.
        when (val action = translator.decideAction(s.translations[commentId], comment.content)) {
            is CommentTranslator.TranslationAction.Update ->
                updateCommentStates(listOf(commentId)) { action.translation }
            is CommentTranslator.TranslationAction.Fetch -> {
                // The translation is marked shown before the request; if translateOne returns
                // null, the mark is set back to hidden.
                updateCommentStates(listOf(commentId)) { it.copy(isShown = true) }
                viewModelScope.launch {
                    val result = translator.translateOne(comment.content)
                    updateCommentStates(listOf(commentId)) { result ?: it.copy(isShown = false) }
                }
            }
            is CommentTranslator.TranslationAction.Ignore -> Unit
        }
    }

    // ── Translation helpers ─────────────────────────────────────────
    /**
     * Bulk-translate comments that have no translation yet.
     */
    private fun translateInBulk(comments: List<MomentCommentModel>) {
        // Only comments that have no entry in translations are sent, so comments already requested
        // are skipped when pages reload.
        val toTranslate = translator.filterUntranslated(comments, _state.value.translations)
        if (toTranslate.isEmpty()) return
        // Optimistic state while the bulk request runs.
        val sourceIds = toTranslate.map { it.id }
        // Each id gets a shown entry before the request; if the bulk call returns null, all of
        // them are set back to hidden.
        updateCommentStates(sourceIds) { it.copy(isShown = true) }
        viewModelScope.launch {
            val responses = translator.translateBulk(toTranslate)
            if (responses == null) {
                updateCommentStates(toTranslate.map { it.id }) { it.copy(isShown = false) }
            } else {
                // Response entries are merged into translations and replace existing entries with
                // the same id.
                _state.update { it.copy(translations = it.translations + responses) }
            }
        }
    }

    /** Applies [transform] to the translation state of each id, seeding a default state when missing. */
    private fun updateCommentStates(ids: List<Long>, transform: (CommentTranslation) -> CommentTranslation) {
        // Works on a copy of the map inside one update, so all ids change in a single state
        // emission.
        _state.update { s ->
            val updates = s.translations.toMutableMap().apply {
                ids.forEach { id -> this[id] = transform(this[id] ?: CommentTranslation()) }
            }
            s.copy(translations = updates)
        }
    }

    // ── Local mutations ──────────────────────────────────────────────
    private fun removeFromList(list: List<MomentCommentModel>, target: MomentCommentModel): List<MomentCommentModel> {
        // Finds the top-level comment whose replies contain the target; if none does, the target
        // is treated as a top-level comment.
        val parentId = list.firstOrNull { comment -> comment.replies.any { it.id == target.id } }?.id
        return if (parentId != null) list.removeReply(parentId, target.id) else list.removeComment(target.id)
    }

    /**
     * Changes reply counts in both lists and the moment's comment count by the same delta; a delta
     * of 0 skips the state update.
     */
    private fun applyReactionDelta(commentId: Long, delta: Int) {
        if (delta == 0) return
        _state.update {
            it.copy(
                reactedComments = it.reactedComments.applyDelta(commentId, delta),
                comments = it.comments.applyDelta(commentId, delta),
                moment = it.moment?.let { m -> m.copy(commentCount = m.commentCount + delta) },
            )
        }
    }

    /**
     * The count never drops below the number of replies already loaded: with 2 loaded replies,
     * totalReplyCount 3 and delta -5, the result is 2, not -2.
     */
    private fun List<MomentCommentModel>.applyDelta(commentId: Long, delta: Int): List<MomentCommentModel> =
        updateComment(commentId) { comment ->
            comment.copy(totalReplyCount = (comment.totalReplyCount + delta).coerceAtLeast(comment.replies.size))
        }

    /**
     * An empty list leaves the cursor unchanged. A full page of 10 keeps paging on, while a page
     * of 7 ends it.
     */
    private fun updateCursor(list: List<MomentCommentModel>) {
        list.lastOrNull()?.let { lastCommentId = it.id; lastCommentTimestamp = it.createdAt }
        _state.update { it.copy(hasMoreComments = list.size >= PAGE_SIZE) }
    }

    /** Sends a one-shot effect to the UI. */
    private fun emit(event: MomentCommentEvent) {
        // Sending runs in its own coroutine, so callers do not suspend; it stops when
        // viewModelScope is cancelled.
        viewModelScope.launch { _effect.send(event) }
    }

    /**
     * Must run before Load; it also stores the signed-in user's id, which the author check
     * compares against.
     */
    fun setMomentId(momentId: Long) {
        _state.update { it.copy(momentId = momentId, myUserId = pref.getLongOrZero("USER_ID")) }
    }

    private companion object {
        /**
         * Page size for both comment requests, also used by updateCursor to decide if another page
         * may exist.
         */
        const val PAGE_SIZE = 10
    }
}
