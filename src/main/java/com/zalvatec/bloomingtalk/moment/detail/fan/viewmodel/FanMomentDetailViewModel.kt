/*
 * Drives the fan moment detail screen. The UI sends CommentAction intents to dispatch, which
 * updates one immutable FanMomentDetailState held in a StateFlow and sends one-shot CommentEvent
 * effects (errors, keyboard, downloads, finish) through a buffered channel. initialize must set
 * the moment id before Load, which fetches the moment and then the first comment page; later
 * comment and reply pages are fetched by cursor. Destructive actions take two steps: a Request
 * intent stores a pending action in state.dialog, and ConfirmDialog runs it. Network work runs in
 * viewModelScope, and its results come back through _state.update or an emitted event.
 */
package com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel

import ai.lordevia.blooming.domain.usecase.CheckItemPair
import ai.lordevia.blooming.domain.usecase.CheckItemState
import ai.lordevia.blooming.domain.usecase.CheckRelation
import ai.lordevia.blooming.domain.usecase.DeleteMomentCommentUseCase
import ai.lordevia.blooming.domain.usecase.DeleteMomentEmojiUseCase
import ai.lordevia.blooming.domain.usecase.FindUseCase
import ai.lordevia.blooming.domain.usecase.GetChannelMessagesUseCase
import ai.lordevia.blooming.domain.usecase.GetFanMomentDetail
import ai.lordevia.blooming.domain.usecase.GetMessageByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetMessageUseCase
import ai.lordevia.blooming.domain.usecase.GetMessagesUseCase
import ai.lordevia.blooming.domain.usecase.HideMomentUseCase
import ai.lordevia.blooming.domain.usecase.UserPresenceUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.base.isTrueResult
import com.zalvatec.bloomingtalk.moment.common.CommentReplyTarget
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import com.zalvatec.bloomingtalk.moment.common.Translation
import com.zalvatec.bloomingtalk.moment.common.appendReply
import com.zalvatec.bloomingtalk.moment.common.findComment
import com.zalvatec.bloomingtalk.moment.common.mergeReplyPage
import com.zalvatec.bloomingtalk.moment.common.removeComment
import com.zalvatec.bloomingtalk.moment.common.removeReply
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.comment.CommentEvent
import app.comment.action2.CommentAction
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
import app.content.ContentAction
import app.content.FanMomentDetailState
import app.content.CommentAction as PendingAction
import app.comment.CommentEvent as FanMomentDetailEffect
import app.model.MomentEmojiModel

class FanMomentDetailViewModel(
    private val getMomentDetailUseCase: GetFanMomentDetail,
    private val getCommentsUseCase: GetChannelMessagesUseCase,
    private val getRepliesUseCase: GetMessagesUseCase,
    private val sendCommentUseCase: GetMessageByIdUseCase,
    private val sendReplyUseCase: GetMessageUseCase,
    private val deleteCommentUseCase: DeleteMomentCommentUseCase,
    private val hideCommentUseCase: UserPresenceUseCase,
    private val reportCommentUseCase: CheckRelation,
    private val hideMomentUseCase: HideMomentUseCase,
    private val reportMomentUseCase: CheckItemState,
    private val addEmojiUseCase: FindUseCase,
    private val deleteEmojiUseCase: DeleteMomentEmojiUseCase,
    private val checkTextUseCase: CheckItemPair,
    private val translator: CommentTranslator,
    private val pref: PreferenceStore
) : ViewModel() {

    private val _state = MutableStateFlow(FanMomentDetailState())
    val state: StateFlow<FanMomentDetailState> = _state.asStateFlow()

    /**
     * Effects go through a channel rather than state so each event is handled once: receiveAsFlow
     * hands every event to a single collector, and events sent while nothing collects wait in the
     * buffer.
     */
    private val _effect = Channel<CommentEvent>(Channel.BUFFERED)
    val effect: Flow<CommentEvent> = _effect.receiveAsFlow()

    /**
     * Cursor for the next comment page, taken by updateComments from the last comment of the
     * latest page. Both stay null until a non-empty page arrives, and loadMoreComments does
     * nothing while either is null.
     */
    private var lastCommentId: Long? = null
    private var lastCommentTimestamp: String? = null

    // Sets the moment to show together with the signed-in user's id from preferences.
    fun initialize(momentId: Long) {
        _state.update {
            it.copy(momentId = momentId, myUserId = pref.getLongOrZero("USER_ID"))
        }
    }

    /**
     * Single entry point for UI intents. Simple flags are updated inline, and most work that needs
     * the network or several steps goes to a private method below.
     */
    fun dispatch(intent: CommentAction) {
        when (intent) {
            CommentAction.Load -> load()

            CommentAction.LoadMoreComments -> loadMoreComments()

            is CommentAction.LoadMoreReplies -> loadMoreReplies(intent.parentId)

            is CommentAction.SetImageIndex -> _state.update {
                it.copy(imageIndex = intent.index)
            }

            CommentAction.ToggleMomentTranslate -> translateMoment()

            is CommentAction.ToggleCommentTranslate -> translateComment(intent.commentId)

            is CommentAction.ToggleEmoji -> toggleEmoji(intent.emoji) // 이모지 토글

            CommentAction.OpenEmojiPicker -> _state.update { it.copy(isEmojiPickerOpen = true) }

            CommentAction.CloseEmojiPicker -> _state.update { it.copy(isEmojiPickerOpen = false) }

            is CommentAction.SetInput -> _state.update { it.copy(input = intent.text) }

            CommentAction.Send -> send()

            is CommentAction.StartReply -> setReplyTarget(intent.parent, intent.reply)

            CommentAction.CancelReply -> {
                _state.update { it.copy(replyTarget = null) }
                emit(CommentEvent.HideKeyboard)
            }

            CommentAction.OpenMomentMenu -> _state.update {
                it.copy(sheet = ContentAction.Moment)
            }

            is CommentAction.OpenCommentMenu -> _state.update {
                it.copy(sheet = ContentAction.Comment(intent.comment, intent.parentId))
            }

            CommentAction.OpenDownloadMenu -> _state.update {
                it.copy(sheet = ContentAction.Download)
            }

            CommentAction.CloseSheet -> _state.update { it.copy(sheet = null) }

            CommentAction.RequestHideMoment -> setPendingAction(PendingAction.HideMoment)

            CommentAction.RequestReportMoment -> setPendingAction(PendingAction.ReportMoment)

            // The delete, hide and report requests read their comment from the comment sheet that
            // is currently open. If the open sheet is another kind, or none is open, the request
            // is ignored. Only delete carries the parent id, so that a reply can be removed from
            // under its parent.
            CommentAction.RequestDeleteComment -> getCommentSheet()?.let {
                setPendingAction(PendingAction.DeleteComment(it.target, it.parentId))
            }

            CommentAction.RequestHideComment -> getCommentSheet()?.let {
                setPendingAction(PendingAction.HideComment(it.target))
            }

            CommentAction.RequestReportComment -> getCommentSheet()?.let {
                setPendingAction(PendingAction.ReportComment(it.target))
            }

            CommentAction.ConfirmDialog -> dispatchPendingAction()

            CommentAction.DismissDialog -> _state.update { it.copy(dialog = null) }

            CommentAction.SendReportEmail -> {
                _state.update { it.copy(dialog = null) }
                emit(CommentEvent.OpenReportEmail)
            }

            CommentAction.DownloadCurrent -> downloadFiles(fromImageIndex = true)

            CommentAction.DownloadAll -> downloadFiles(fromImageIndex = false)

            is CommentAction.SetDownloading -> _state.update { it.copy(isDownloading = intent.isDownloading) }

            CommentAction.Back -> emitCompletion()
        }
    }

    private fun load() {
        val momentId = state.value.momentId
        // A momentId of 0 is treated as not set, so initialize must run before Load.
        if (momentId == 0L) return
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val response = getMomentDetailUseCase.execute(momentId).awaitResult()
            if (response is ApiResponse.SuccessResponse) {
                val moment = response.data
                // A success that carries no moment ends loading with an error set, so it is
                // handled like a failure rather than as an empty screen.
                if (moment == null) {
                    _state.update { it.copy(isLoading = false, error = "") }
                    return@launch
                }
                // myEmojis starts as the moment's own emoji list and is then changed locally by
                // toggleEmoji. Comments are fetched only after the moment has loaded successfully.
                _state.update { it.copy(isLoading = false, moment = moment, myEmojis = moment.emojis) }
                loadFirstComments()
            } else if (response is ApiResponse.ErrorResponse) {
                val moment = state.value.moment
                // A failure becomes a full-screen error only when no moment is shown yet. On a
                // reload with a moment already present, the error is cleared and the message is
                // sent as a transient ShowError instead. Example: the first open fails, so error
                // holds the message; a later Load fails, so the moment stays, error is null and
                // one ShowError event is sent.
                val fullScreenError = if (moment == null) response.message ?: "" else null
                _state.update { it.copy(isLoading = false, error = fullScreenError) }
                if (moment != null) emit(CommentEvent.ShowError(response.message ?: ""))
            }
        }
    }

    private fun loadFirstComments() {
        val momentId = state.value.momentId
        _state.update { it.copy(isLoadingComments = true) }
        viewModelScope.launch {
            val response = getCommentsUseCase.getChannelMessages(momentId, PAGE_SIZE, null, null, false).awaitResult()
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val comments = response.data ?: emptyList()
                    // The first page is requested with no cursor. The cursor is reset before
                    // updateComments, so an empty first page leaves it null and loadMoreComments
                    // stays blocked. addedReplyIds is cleared because the list is replaced by the
                    // server's page.
                    lastCommentId = null
                    lastCommentTimestamp = null
                    updateComments(comments)
                    _state.update {
                        it.copy(
                            comments = comments,
                            isLoadingComments = false,
                            addedReplyIds = emptySet()
                        )
                    }
                }
                is ApiResponse.ErrorResponse -> {
                    _state.update { it.copy(isLoadingComments = false) }
                    emit(CommentEvent.ShowError(response.message ?: ""))
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    private fun loadMoreComments() {
        val current = state.value
        if (current.moment == null) return
        // Skips when no moment is loaded, when a first-page or next-page request is already
        // running, or when the last page was short. The isLoadingMore flag set just below is what
        // blocks a second call while this one is in flight.
        if (current.isLoadingComments || current.isLoadingMore || !current.hasMoreComments) return
        val lastComment = lastCommentId ?: return
        val lastTimestamp = lastCommentTimestamp ?: return
        _state.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch {
            val response = getCommentsUseCase.getChannelMessages(
                current.momentId,
                PAGE_SIZE,
                lastComment,
                lastTimestamp,
                false
            ).awaitResult()
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val comments = response.data ?: emptyList()
                    updateComments(comments)
                    // distinctBy keeps the first occurrence, so a comment already in the list wins
                    // over a copy of it that comes back in the new page.
                    _state.update { state ->
                        state.copy(
                            comments = (state.comments + comments).distinctBy { it.id },
                            isLoadingMore = false
                        )
                    }
                }
                is ApiResponse.ErrorResponse -> _state.update { it.copy(isLoadingMore = false) }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    private fun loadMoreReplies(parentId: Long) {
        val current = state.value
        // Only top-level comments are searched for the parent. The call is skipped while a page
        // for this parent is in flight, or when the parent has no hidden replies left.
        val parent = current.comments.firstOrNull { it.id == parentId } ?: return
        if (parentId in current.loadingReplyParentIds || parent.hiddenReplyCount <= 0) return
        // The cursor is the last reply that is not in addedReplyIds. Replies the user posted
        // during this session are skipped here, so paging continues from the replies that were
        // loaded from the server.
        val lastReply = parent.replies.lastOrNull { it.id !in current.addedReplyIds }
        _state.update { it.copy(loadingReplyParentIds = it.loadingReplyParentIds + parentId) }
        viewModelScope.launch {
            // The page size is the remaining hidden count capped at PAGE_SIZE: 3 hidden replies
            // asks for 3, and 25 asks for 10. With no usable reply, the cursor id and time are
            // both null.
            val response = getRepliesUseCase.getMessages(
                current.momentId,
                parentId,
                parent.hiddenReplyCount.coerceAtMost(PAGE_SIZE),
                lastReply?.id,
                lastReply?.createdAt
            ).awaitResult()
            // The merge and the removal of the loading marker happen in one update, so the marker
            // is cleared on success and on failure alike. A failure leaves the comments unchanged,
            // and its message is shown afterwards.
            _state.update { state ->
                val mergedComments = when (response) {
                    is ApiResponse.SuccessResponse -> state.comments.mergeReplyPage(parentId, response.data ?: emptyList())
                    else -> state.comments
                }
                state.copy(comments = mergedComments, loadingReplyParentIds = state.loadingReplyParentIds - parentId)
            }
            if (response is ApiResponse.ErrorResponse) emit(CommentEvent.ShowError(response.message ?: ""))
        }
    }

    private fun send() {
        val current = state.value
        if (!current.canSend || current.moment == null) return
        val text = current.input.trim()
        // current is captured before launching, so the moment id and reply target used below are
        // the ones present at tap time. The text first goes through the sensitive-text check in
        // LocalizedStrings.currentLanguage(). A true result stops the send with SensitiveText, an
        // error stops it with ShowError, and an empty response lets the send go ahead.
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            val sensitiveCheck = checkTextUseCase.execute(
                text,
                LocalizedStrings.currentLanguage())
                .awaitResult()
            when (sensitiveCheck) {
                is ApiResponse.SuccessResponse -> {
                    if (sensitiveCheck.data == true) {
                        _state.update { it.copy(isSending = false) }
                        emit(CommentEvent.SensitiveText)
                        return@launch
                    }
                }
                is ApiResponse.ErrorResponse -> {
                    _state.update { it.copy(isSending = false) }
                    emit(CommentEvent.ShowError(sensitiveCheck.message ?: ""))
                    return@launch
                }
                is ApiResponse.EmptyResponse -> Unit
            }
            val target = current.replyTarget
            // With no reply target, the text becomes a new top-level comment. With a target, it is
            // posted as a reply under the target's parent, even when the reply was started from
            // another reply.
            val response = if (target == null) {
                sendCommentUseCase.getMessageById(current.momentId, text).awaitResult()
            } else {
                sendReplyUseCase.getMessage(current.momentId, target.parent.id, text).awaitResult()
            }
            when (response) {
                is ApiResponse.SuccessResponse -> {
                    val comment = response.data
                    if (comment == null) {
                        _state.update { it.copy(isSending = false) }
                        emit(CommentEvent.ShowError(""))
                        return@launch
                    }
                    // A new comment is added to the end of the loaded list. A reply is appended
                    // under its parent, and its id is recorded in addedReplyIds so that reply
                    // paging skips it when picking a cursor. Input and reply target are cleared
                    // only on success, so a failed send keeps the typed text.
                    _state.update {
                        it.copy(
                            comments = if (target == null) it.comments + comment else it.comments.appendReply(target.parent.id, comment),
                            addedReplyIds = if (target == null) it.addedReplyIds else it.addedReplyIds + comment.id,
                            input = "",
                            isSending = false,
                            replyTarget = null
                        )
                    }
                    emit(CommentEvent.HideKeyboard)
                }
                is ApiResponse.ErrorResponse -> {
                    _state.update { it.copy(isSending = false) }
                    emit(CommentEvent.ShowError(response.message ?: ""))
                }
                is ApiResponse.EmptyResponse -> Unit
            }
        }
    }

    /**
     * Runs only from the confirm dialog. A null parentId means a top-level comment; otherwise the
     * reply is removed from that parent. Its cached translation is dropped as well. When
     * isTrueResult is false, a ShowError with an empty message is sent.
     */
    private fun deleteComment(target: MomentCommentModel, parentId: Long?) {
        viewModelScope.launch {
            val response = deleteCommentUseCase.deleteMomentComment(target.id).awaitResult()
            if (response.isTrueResult()) {
                _state.update { state ->
                    state.copy(
                        comments = if (parentId == null) state.comments.removeComment(target.id) else state.comments.removeReply(parentId, target.id),
                        translations = state.translations - target.id
                    )
                }
                emit(CommentEvent.CommentDeleted)
            } else {
                emit(CommentEvent.ShowError(""))
            }
        }
    }

    /**
     * Hiding always uses removeComment, whatever the comment's parent, and drops the comment's
     * translation.
     */
    private fun hideComment(target: MomentCommentModel) {
        viewModelScope.launch {
            val response = hideCommentUseCase(state.value.momentId, target.id).awaitResult()
            if (response.isTrueResult()) {
                _state.update { state ->
                    state.copy(
                        comments = state.comments.removeComment(target.id),
                        translations = state.translations - target.id
                    )
                }
                emit(CommentEvent.CommentHidden)
            } else {
                emit(CommentEvent.ShowError(""))
            }
        }
    }

    /**
     * A successful report, here and in reportMoment, reuses the dialog slot to show ReportSuccess.
     * Confirming or dismissing that dialog only closes it.
     */
    private fun reportComment(target: MomentCommentModel) {
        viewModelScope.launch {
            val response = reportCommentUseCase.execute(state.value.momentId, target.id).awaitResult()
            if (response.isTrueResult()) {
                _state.update { it.copy(dialog = PendingAction.ReportSuccess) }
            } else {
                emit(CommentEvent.ShowError(""))
            }
        }
    }

    /**
     * On success, EmitMomentHidden is sent before Finish. State is not changed here.
     */
    private fun hideMoment() {
        val momentId = state.value.momentId
        viewModelScope.launch {
            val response = hideMomentUseCase(momentId).awaitResult()
            if (response.isTrueResult()) {
                emit(CommentEvent.EmitMomentHidden(momentId))
                emit(CommentEvent.Finish)
            } else {
                emit(CommentEvent.ShowError(""))
            }
        }
    }

    private fun reportMoment() {
        viewModelScope.launch {
            val response = reportMomentUseCase.execute(state.value.momentId).awaitResult()
            if (response.isTrueResult()) {
                _state.update { it.copy(dialog = PendingAction.ReportSuccess) }
            } else {
                emit(CommentEvent.ShowError(""))
            }
        }
    }

    /**
     * isEmojiBusy lets only one emoji request run at a time, so a tap while one is in flight is
     * ignored. Whether to add or delete is decided by matching the emoji string in myEmojis at tap
     * time. The picker closes right away.
     */
    private fun toggleEmoji(emoji: String) {
        val current = state.value
        if (current.isEmojiBusy || current.moment == null) return
        val emojiModel = current.myEmojis.firstOrNull { it.emoji == emoji }
        _state.update {
            it.copy(
                isEmojiBusy = true,
                isEmojiPickerOpen = false
            )
        }
        viewModelScope.launch {
            if (emojiModel != null) {
                val response = deleteEmojiUseCase.deleteMomentEmoji(current.momentId, emojiModel.id).awaitResult()
                // A delete counts any SuccessResponse as success, whatever its data, and then
                // removes every entry with that emoji string. emojiChanged only ever goes from
                // false to true, so one successful toggle makes Back send EmitEmojiUpdate, even if
                // a later toggle restores the original set.
                val succeeded = response is ApiResponse.SuccessResponse
                _state.update { state ->
                    state.copy(
                        myEmojis = if (succeeded) state.myEmojis.filterNot { it.emoji == emoji } else state.myEmojis,
                        isEmojiBusy = false,
                        emojiChanged = state.emojiChanged || succeeded
                    )
                }
                if (response is ApiResponse.ErrorResponse) emit(CommentEvent.ShowError(response.message ?: ""))
            } else {
                val response = addEmojiUseCase(current.momentId, emoji).awaitResult()
                val succeeded = response is ApiResponse.SuccessResponse
                // An add that succeeds with no body still sets emojiChanged but leaves myEmojis
                // unchanged. A returned model is appended at the end.
                val added = if (response is ApiResponse.SuccessResponse) response.data else null
                _state.update { state ->
                    state.copy(
                        myEmojis = if (added != null) state.myEmojis + added else state.myEmojis,
                        isEmojiBusy = false,
                        emojiChanged = state.emojiChanged || succeeded
                    )
                }
                if (response is ApiResponse.ErrorResponse) emit(CommentEvent.ShowError(response.message ?: ""))
            }
        }
    }

    /**
     * The name shown is the reply's author when replying to a reply and that name is non-null;
     * otherwise it is the parent's author. The post still goes under the parent. inputFocusRequest
     * is bumped on every call, so each call yields a new value even when the target is unchanged.
     */
    private fun setReplyTarget(parent: MomentCommentModel, reply: MomentCommentModel?) {
        _state.update {
            val targetUserName = reply?.user?.name ?: parent.user.name
            it.copy(
                replyTarget = CommentReplyTarget(parent, targetUserName),
                inputFocusRequest = it.inputFocusRequest + 1
            )
        }
    }

    /**
     * Only comments that findComment can locate are translated. The stored translation for the id
     * is passed along so that decideAction can choose among Ignore, Update and Fetch.
     */
    private fun translateComment(commentId: Long) {
        val comment = state.value.comments.findComment(commentId) ?: return
        translateText(state.value.translations[commentId], comment.content) { translation ->
            applyCommentTranslation(commentId, translation)
        }
    }

    private fun translateMoment() {
        val moment = state.value.moment ?: return
        translateText(state.value.momentTranslation, moment.text) { translation -> applyMomentTranslation(translation) }
    }

    /**
     * Ignore changes nothing, and Update stores the translator's ready result. Fetch first stores
     * an in-progress copy (a fresh Translation when none existed), then translates in the
     * background. A text result is stored as shown with progress cleared, and a null result only
     * clears progress. Example: with no prior translation, Translation(isInProgress=true) is
     * stored; after the fetch, text is set, isShown is true and progress is cleared.
     */
    private fun translateText(translation: Translation?, text: String, onTranslated: (Translation) -> Unit) {
        when (val action = translator.decideAction(translation, text)) {
            CommentTranslator.TranslationAction.Ignore -> Unit
            is CommentTranslator.TranslationAction.Update -> onTranslated(action.translation)
            is CommentTranslator.TranslationAction.Fetch -> {
                val loadingTranslation = (translation ?: Translation()).copy(isInProgress = true)
                onTranslated(loadingTranslation)
                viewModelScope.launch {
                    translator.translateOne(text)?.text.let {
                        if (it != null) onTranslated(loadingTranslation.copy(text = it, isShown = true, isInProgress = false))
                        else onTranslated(loadingTranslation.copy(isInProgress = false))
                    }
                }
            }
        }
    }

    private fun applyCommentTranslation(commentId: Long, translation: Translation) {
        _state.update { it.copy(translations = it.translations + (commentId to translation)) }
    }

    private fun applyMomentTranslation(translation: Translation) {
        _state.update { it.copy(momentTranslation = translation) }
    }

    /**
     * The download sheet is closed first, even when nothing ends up being downloaded. Each file
     * contributes its thumbnail when it is non-blank, else its url, and blank results are dropped.
     * Example: a file with a blank thumbnail and url "a" gives "a"; a file with a null thumbnail
     * and a blank url gives nothing. With fromImageIndex, an out-of-range index yields an empty
     * list and no event.
     */
    private fun downloadFiles(fromImageIndex: Boolean) {
        val current = state.value
        val files = current.moment?.files.orEmpty()
        _state.update { it.copy(sheet = null) }
        val urls = (if (fromImageIndex) listOfNotNull(files.getOrNull(current.imageIndex)) else files)
            .map { it.thumbnail?.takeIf { item -> item.isNotBlank() } ?: it.url }
            .filter { it.isNotBlank() }
        if (urls.isEmpty()) return
        emit(CommentEvent.Download(urls))
    }

    /**
     * Reads the dialog and clears it before running the action, so the dialog closes on confirm
     * even though the action finishes later. With no dialog open, nothing happens.
     */
    private fun dispatchPendingAction() {
        val pending = _state.value.dialog ?: return
        _state.update { it.copy(dialog = null) }
        when (pending) {
            is PendingAction.HideMoment -> hideMoment()
            is PendingAction.ReportMoment -> reportMoment()
            is PendingAction.DeleteComment -> deleteComment(pending.target, pending.parentId)
            is PendingAction.HideComment -> hideComment(pending.target)
            is PendingAction.ReportComment -> reportComment(pending.target)
            is PendingAction.ReportSuccess -> Unit
        }
    }

    /**
     * The sheet closes in the same update that opens the confirm dialog.
     */
    private fun setPendingAction(action: PendingAction) {
        _state.update { it.copy(sheet = null, dialog = action) }
    }

    private fun getCommentSheet(): ContentAction.Comment? {
        return _state.value.sheet as? ContentAction.Comment
    }

    /**
     * A page counts as full when it has at least PAGE_SIZE items: 10 items means more may follow,
     * while 7 sets hasMoreComments to false. An empty page keeps the previous cursor.
     */
    private fun updateComments(comments: List<MomentCommentModel>) {
        comments.lastOrNull()?.let {
            lastCommentId = it.id
            lastCommentTimestamp = it.createdAt
        }
        _state.update { it.copy(hasMoreComments = comments.size >= PAGE_SIZE) }
    }

    /**
     * Back sends EmitEmojiUpdate with the final myEmojis only if toggleEmoji set emojiChanged, and
     * then sends Finish.
     */
    private fun emitCompletion() {
        val current = state.value
        if (current.emojiChanged) {
            emit(CommentEvent.EmitEmojiUpdate(current.momentId, current.myEmojis))
        }
        emit(CommentEvent.Finish)
    }

    /**
     * Each event is sent from its own coroutine, so emit can be called from code that doesn't
     * suspend.
     */
    private fun emit(event: CommentEvent) {
        viewModelScope.launch { _effect.send(event) }
    }

    private companion object {
        /**
         * Page size for both comment and reply pages, and the threshold used for hasMoreComments.
         */
        const val PAGE_SIZE = 10
    }


    /**
     * momentId is parsed with toLong, so it must be a decimal Long string. The method then
     * initializes and runs Load, the same way the intent flow does.
     */
    fun loadMoment(momentId: String) {
        viewModelScope.launch { loadMomentInternal(momentId) }
    }

    /**
     * Another path to the report email effect. Unlike SendReportEmail, it leaves state.dialog as
     * it is.
     */
    fun onReportClicked() {
        viewModelScope.launch { emitEffect(FanMomentDetailEffect.OpenReportEmail) }
    }

    /** 내 이모지 토글 — 이미 있으면 삭제, 없으면 추가(목록 선두에 추가). useCase 직접 호출(Domain 경유). */
    fun toggleEmoji(existing: MomentEmojiModel?, emoji: String) {
        // Unlike the Toggle intent, this variant takes the matching model from the caller instead
        // of looking it up, marks progress with isSending rather than isEmojiBusy, removes by id,
        // and treats a delete as done only when data is true. It never sets emojiChanged, so Back
        // won't report these changes.
        val current = _state.value
        _state.update { it.copy(isSending = true) }
        viewModelScope.launch {
            if (existing == null) {
                when (val result = addEmojiUseCase(current.momentId, emoji).awaitResult()) {
                    is ApiResponse.SuccessResponse -> {
                        val added = result.data
                        if (added != null) {
                            // 최신이 위 — 새 이모지를 선두에 추가.
                            _state.update { it.copy(myEmojis = listOf(added) + it.myEmojis, isEmojiPickerOpen = true) }
                        } else {
                            emitEffect(FanMomentDetailEffect.ShowError(""))
                        }
                    }
                    is ApiResponse.ErrorResponse -> emitEffect(FanMomentDetailEffect.ShowError(result.message ?: ""))
                    is ApiResponse.EmptyResponse -> {}
                }
            } else {
                when (val result = deleteEmojiUseCase.deleteMomentEmoji(current.momentId, existing.id).awaitResult()) {
                    is ApiResponse.SuccessResponse -> {
                        if (result.data == true) {
                            _state.update { it.copy(myEmojis = it.myEmojis.filterNot { e -> e.id == existing.id }, isEmojiPickerOpen = true) }
                        } else {
                            emitEffect(FanMomentDetailEffect.ShowError(""))
                        }
                    }
                    is ApiResponse.ErrorResponse -> emitEffect(FanMomentDetailEffect.ShowError(result.message ?: ""))
                    is ApiResponse.EmptyResponse -> {}
                }
            }
            // isSending is reset after both branches, including errors and empty responses.
            _state.update { it.copy(isSending = false) }
        }
    }

    /** content를 번역해 set에 넘긴다. 번역 결과가 없으면 pending을 isShown = false로 넘긴다. */
    fun toggleTranslation(set: (Translation) -> Unit, content: String, pending: Translation) {
        // set is called after the suspending translateOne returns, inside viewModelScope.
        viewModelScope.launch {
            val translated = translator.translateOne(content)
            set(translated ?: pending.copy(isShown = false))
        }
    }

    /** The screen's name for [initialize]: it passes the moment to show. */
    fun setCurrentUserId(momentId: Long) = initialize(momentId)

    fun handleIntent(intent: CommentAction) = dispatch(intent)

    /**
     * initialize runs first, so that load sees the new moment id instead of returning on the unset
     * value.
     */
    private suspend fun loadMomentInternal(momentId: String) {
        initialize(momentId.toLong())
        load()
    }

    private fun emitEffect(event: FanMomentDetailEffect) = emit(event)
}
