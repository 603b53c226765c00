/*
 * Runs a moment feed screen: UI intents come in through handleIntent and become either updates of
 * one MomentFeedState flow or one-shot NavAction effects sent over a channel. Feed loading goes
 * through reload, which clears the list and restarts paging under feedJob, while loadMore appends
 * the page that follows the last loaded moment. Long-press and menu intents open a sheet, Hide and
 * Report turn that sheet into a confirmation dialog, and confirming runs the matching use case and
 * then edits the list or shows a notice. Emoji and translation changes reach state only after the
 * server or translator answers, and events from the shared event bus keep the list in step with
 * other screens.
 */
package com.zalvatec.bloomingtalk.moment.feed.viewmodel

import app.moment.action.MomentAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.CheckItemState
import ai.lordevia.blooming.domain.usecase.CheckRelation
import ai.lordevia.blooming.domain.usecase.DeleteMomentEmojiUseCase
import ai.lordevia.blooming.domain.usecase.FindUseCase
import ai.lordevia.blooming.domain.usecase.GetFanMoments
import ai.lordevia.blooming.domain.usecase.GetMomentArtistsUseCase
import ai.lordevia.blooming.domain.usecase.HideMomentUseCase
import ai.lordevia.blooming.domain.usecase.UserPresenceUseCase
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.base.isTrueResult
import com.zalvatec.bloomingtalk.moment.common.Translation as CommentTranslation
import com.zalvatec.bloomingtalk.moment.common.CommentTranslator
import moment.feed.MomentDialog
import moment.feed.MomentFeedState
import moment.feed.MomentSheet
import moment.feed.removeMoment
import moment.feed.resetOwnComments
import moment.feed.withMomentEmojis
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.MomentModel
import app.navigation.action.NavAction
import app.result.ApiResponse

/**
 * fanId only seeds myUserId in the initial state and is not kept as a field.
 */
class MomentFeedViewModel(
    private val getMomentArtists: GetMomentArtistsUseCase,
    private val getFanMoments: GetFanMoments,
    private val addEmoji: FindUseCase,
    private val deleteEmoji: DeleteMomentEmojiUseCase,
    private val hideMoment: HideMomentUseCase,
    private val reportMoment: CheckItemState,
    private val hideComment: UserPresenceUseCase,
    private val reportComment: CheckRelation,
    private val translator: CommentTranslator,
    private val eventBus: EventBus,
    fanId: Long,
) : ViewModel() {

    /**
     * Every change goes through update, so coroutines that finish at the same time don't overwrite
     * each other's fields.
     */
    private val _state = MutableStateFlow(MomentFeedState(myUserId = fanId))
    internal val state: StateFlow<MomentFeedState> = _state.asStateFlow()

    /**
     * The buffered channel is read as a flow, so each navigation or notice reaches one collector
     * once and is not replayed the way state is.
     */
    private val _effect = Channel<NavAction>(Channel.BUFFERED)
    val effect: Flow<NavAction> = _effect.receiveAsFlow()

    /**
     * Holds the current feed load so reload can cancel it, which keeps a page from an old filter
     * or refresh from landing in the cleared list.
     */
    private var feedJob: Job? = null

    init {
        // Bus events are collected from construction for the whole lifetime of viewModelScope.
        observeChangesFromOtherScreens()
    }

    fun handleIntent(intent: MomentAction) {
        // Refresh shows the refresh indicator only when moments are already on screen, and on an
        // empty list it uses the plain loading state instead; PullToRefresh always shows it.
        when (intent) {
            is MomentAction.Refresh -> reload(isRefreshing = _state.value.moments.isNotEmpty())
            is MomentAction.PullToRefresh -> reload(isRefreshing = true)
            is MomentAction.LoadMore -> loadMore()
            is MomentAction.NewMomentArrived -> {
                // Only counts arrivals and leaves the list alone; reload sets the counter back to
                // zero.
                _state.update { it.copy(newMomentCount = it.newMomentCount + 1) }
            }

            // --- 필터 ---
            is MomentAction.ToggleArtist -> {
                // Toggles membership: with {2} selected, tapping artist 2 leaves an empty set and
                // tapping 4 gives {2, 4}; either way the feed reloads from the first page.
                val artistId = intent.artist.id
                _state.update {
                    it.copy(
                        selectedArtistIds = if (artistId in it.selectedArtistIds) {
                            it.selectedArtistIds - artistId
                        } else {
                            it.selectedArtistIds + artistId
                        }
                    )
                }
                reload()
            }

            // --- 내비게이션 ---
            is MomentAction.ClickAddFriend -> emit(NavAction.OpenAddFriend)
            is MomentAction.ClickMoment -> emit(NavAction.OpenMomentDetail(intent.moment.id))

            // --- 바텀시트 ---
            is MomentAction.LongPressMoment ->
                _state.update { it.copy(sheet = MomentSheet.Moment(intent.moment)) }

            // --- 리액션 / 번역 ---
            is MomentAction.ToggleEmoji -> toggleEmoji(intent.moment.id, intent.emoji)

            is MomentAction.ToggleTranslate -> {
                // Moment translations are keyed by moment id, so each moment keeps its own shown
                // or hidden state between toggles.
                val current = _state.value.momentTranslations[intent.moment.id]
                toggleTranslation(current, intent.moment.text) { applyTitleTranslation(intent, it) }
            }

            is MomentAction.ToggleCommentTranslate -> {
                // Comment translations live in a separate map keyed by comment id.
                val current = _state.value.commentTranslations[intent.comment.id]
                toggleTranslation(current, intent.comment.content) { applyContentTranslation(intent, it) }
            }

            // --- 바텀시트 분기 ---
            is MomentAction.ClickCommentMenu ->
                _state.update {
                    it.copy(sheet = MomentSheet.Comment(moment = intent.moment, comment = intent.comment))
                }

            is MomentAction.CloseSheet -> _state.update { it.copy(sheet = null) }

            is MomentAction.ClickHide -> updateSheet(::sheetToAction)
            is MomentAction.ClickReport -> updateSheet(::sheetToPopup)

            // --- 다이얼로그 ---
            is MomentAction.ConfirmDialog -> confirmDialog()
            is MomentAction.DismissDialog -> _state.update { it.copy(dialog = null) }

            // --- 신고 이메일 ---
            is MomentAction.ClickReportEmail -> {
                // The dialog is cleared first, so it is gone when the screen is shown again.
                _state.update { it.copy(dialog = null) }
                emit(NavAction.OpenReportEmail)
            }

        }
    }

    // ---------- 피드 로딩 ----------

    /**
     * 목록을 처음부터 다시 채운다
     * (새로고침, 아티스트 필터 변경, 이벤트 버스의 새로고침 요청이 모두 이곳으로 모인다).
     * 진행 중이던 채우기는 중단하고 새 조건으로 다시 시작한다.
     */
    private fun reload(isRefreshing: Boolean = false) {
        // Cancelling the parent job also cancels the artist load launched inside it.
        feedJob?.cancel()
        // isLoading is set before the launch so loadMore is refused until the first page lands,
        // and hasMore is reset so paging can resume after an earlier end.
        _state.update {
            it.copy(moments = emptyList(), isLoading = true,
                isRefreshing = isRefreshing, hasMore = true,
                newMomentCount = 0)
        }
        feedJob = viewModelScope.launch {
            // Artists load in a child coroutine, so the first page doesn't wait for them.
            launch { loadArtists() }
            loadPage(cursor = null)
        }
    }

    private suspend fun loadArtists() {
        // On failure or a non-success response the method returns without touching state.
        val artists = (getMomentArtists.getMomentArtists().awaitResult() as? ApiResponse.SuccessResponse)
            ?.data ?: return // 실패 시 기존 필터 목록 유지 (피드 본문은 계속 흐른다)
        val validIds = artists.map { it.id }.toSet()
        // Drops selected ids that are no longer offered: {1, 5} selected with artists 1 and 2
        // becomes {1}.
        _state.update { it.copy(artists = artists, selectedArtistIds = it.selectedArtistIds.intersect(validIds)) }
    }

    private fun loadMore() {
        val current = _state.value
        // Skips while any load runs or after the last page, and also on an empty list, because the
        // cursor is the last loaded moment.
        if (current.isLoading || !current.hasMore) return
        val cursor = current.moments.lastOrNull() ?: return
        _state.update { it.copy(isLoading = true) }
        feedJob = viewModelScope.launch { loadPage(cursor) }
    }

    private suspend fun loadPage(cursor: MomentModel?) {
        // Selected ids are joined with commas, e.g. {3, 7} becomes 3,7, and no selection passes
        // null.
        val artistIds = _state.value.selectedArtistIds.joinToString(",").takeIf { it.isNotEmpty() }
        // The cursor's id and createdAt go into the limit and sortOrder arguments; the first page
        // passes null for both.
        val page = (getFanMoments.execute(
            openId = artistIds, limit = cursor?.id, sortOrder = cursor?.createdAt
        ).awaitResult() as? ApiResponse.SuccessResponse)?.data
        // A failed page still runs the update below, so the loading flags are cleared and the list
        // keeps what it had.
        if (page == null) emit(NavAction.ShowError)
        _state.update {
            it.copy(moments = it.moments + page.orEmpty(),
                isLoading = false, isRefreshing = false,
                hasMore = page == null || page.size >= 9)
        }
    }

    // ---------- 이벤트 버스 ----------

    private fun observeChangesFromOtherScreens() {
        viewModelScope.launch {
            // collect suspends for as long as the scope lives, and events are handled one at a
            // time in arrival order.
            eventBus.events.collect { event -> handleEvent(event) }
        }
    }

    private fun handleEvent(event: BusEvent) {
        when (event) {
            is BusEvent.MomentEmojisChanged -> _state.update {
                it.copy(moments = it.moments.withMomentEmojis(event.momentId, event.emojis))
            }
            is BusEvent.MomentHidden -> _state.update {
                it.copy(moments = it.moments.removeMoment(event.momentId))
            }
            // Other screens can force a full reload; any other event type is ignored.
            BusEvent.ReloadRequested -> reload()
            else -> Unit
        }
    }

    // ---------- 다이얼로그 확정 ----------

    /** 확정 시 실제 API 호출 — 결과에 따라 목록을 고치고 안내 팝업을 띄운다 */
    private fun confirmDialog() {
        val dialog = _state.value.dialog ?: return
        // The dialog is cleared before the request, so a second confirm while it runs finds no
        // dialog and returns.
        _state.update { it.copy(dialog = null) }
        viewModelScope.launch {
            when (dialog) {
                is MomentDialog.ReportSuccess -> Unit // 신고 완료 안내는 닫기만 한다.
                is MomentDialog.HideMoment -> {
                    // The moment is removed locally only after the server confirms the hide.
                    if (hideMoment(dialog.moment.id).awaitResult().isTrueResult()) {
                        _state.update { it.copy(moments = it.moments.removeMoment(dialog.moment.id)) }
                        emit(NavAction.ShowMomentHidden)
                    } else emit(NavAction.ShowError)
                }
                is MomentDialog.HideComment -> {
                    // On success the list is rewritten through resetOwnComments with the hidden
                    // comment's id before the notice goes out.
                    if (hideComment(dialog.moment.id, dialog.comment.id).awaitResult().isTrueResult()) {
                        _state.update { it.copy(moments = it.moments.resetOwnComments(dialog.comment.id)) }
                        emit(NavAction.ShowCommentHidden)
                    } else emit(NavAction.ShowError)
                }
                is MomentDialog.ReportMoment -> handleBack(
                    reportMoment.execute(dialog.moment.id).awaitResult().isTrueResult()
                )
                is MomentDialog.ReportComment -> handleBack(
                    reportComment.execute(dialog.moment.id, dialog.comment.id).awaitResult().isTrueResult()
                )
            }
        }
    }

    // ---------- 리액션 (서버 확정 후 갱신) ----------

    private fun toggleEmoji(momentId: Long, emoji: String) {
        val current = _state.value
        // A moment that is no longer in the list is ignored.
        val moment = current.moments.find { it.id == momentId } ?: return
        if (momentId in current.emojiBusyMomentIds) return // 이 글의 진행 중인 서버 요청이 끝날 때까지 잠근다.
        // An existing entry for this emoji means the tap removes it; with none, the tap adds one.
        val mine = moment.emojis.find { it.emoji == emoji }
        // 같은 글에 이모지가 이미 30개 이상이면 새 이모지는 추가하지 않는다.
        if (mine == null && moment.emojis.size >= 30) {
            // Only additions are capped, so removing one of the existing emojis still works at the
            // limit.
            emit(NavAction.ShowEmojiLimit)
            return
        }
        // 실제 서버의 성공값을 받기 전까지는 같은 글의 리액션 변경을 잠시 막는다.
        _state.update { it.copy(emojiBusyMomentIds = it.emojiBusyMomentIds + momentId) }
        viewModelScope.launch {
            if (mine == null) {
                val added = (addEmoji(momentId, emoji).awaitResult() as? ApiResponse.SuccessResponse)?.data
                if (added != null) {
                    // Reactions are read again after the await, so bus changes applied while the
                    // request ran are kept, and the entry appended is the one the server returned.
                    _state.update {
                        it.copy(
                            moments = it.moments.withMomentEmojis(momentId, currentReactions(momentId) + added)
                        )
                    }
                } else emit(NavAction.ShowError)
            } else {
                // Deletion uses the entry found before the request and, on success, filters that
                // id out of the current reactions.
                val success = deleteEmoji.deleteMomentEmoji(momentId, mine.id).awaitResult().isTrueResult()
                if (success) {
                    _state.update {
                        it.copy(
                            moments = it.moments.withMomentEmojis(momentId,
                                currentReactions(momentId).filter { e -> e.id != mine.id })
                        )
                    }
                } else emit(NavAction.ShowError)
            }
            // 성공과 실패 모두 같은 글의 잠금만 해제하고 다른 글의 진행 중인 요청은 보존한다.
            _state.update { it.copy(emojiBusyMomentIds = it.emojiBusyMomentIds - momentId) }
        }
    }

    /** 현재 목록에서 해당 글의 리액션을 꺼낸다. */
    private fun currentReactions(momentId: Long) =
        _state.value.moments.find { it.id == momentId }?.emojis.orEmpty()

    // ---------- 번역 ----------

    /**
     * 번역 토글 판단은 [CommentTranslator.decideAction]이 맡고,
     * 이 함수는 그 결과를 호출부가 넘겨준 [update]로만 반영한다 — 제목/본문이 같은 경로를 탄다.
     */
    private fun toggleTranslation(
        current: CommentTranslation?,
        content: String,
        update: (CommentTranslation) -> Unit,
    ) {
        // Only Fetch calls the translator: it first stores a copy marked shown, then replaces it
        // with the fetched result, or with the same copy set back to hidden when translateOne
        // returns null.
        val action = translator.decideAction(current, content)
        when (action) {
            is CommentTranslator.TranslationAction.Ignore -> return
            is CommentTranslator.TranslationAction.Update -> update(action.translation)
            is CommentTranslator.TranslationAction.Fetch -> {
                // Starts from the existing entry, or a default Translation when there is none.
                val loading = (current ?: CommentTranslation()).copy(isShown = true)
                update(loading)
                viewModelScope.launch {
                    // This second call overwrites the loading entry the first call put in the
                    // caller's map.
                    update(
                        translator.translateOne(content)
                            ?: loading.copy(isShown = false)
                    )
                }
            }
        }
    }

    /**
     * Map plus replaces any earlier entry for the same moment id.
     */
    private fun applyTitleTranslation(intent: MomentAction.ToggleTranslate, t: CommentTranslation) =
        _state.update { it.copy(momentTranslations = it.momentTranslations + (intent.moment.id to t)) }

    private fun applyContentTranslation(intent: MomentAction.ToggleCommentTranslate, t: CommentTranslation) =
        _state.update { it.copy(commentTranslations = it.commentTranslations + (intent.comment.id to t)) }

    // ---------- 바텀시트 / 다이얼로그 ----------

    /** 시트가 떠 있을 때만, fromSheet 로 다시 쓴다(시트를 닫고 현재 엔티티를 다이얼로그로). */
    private fun updateSheet(fromSheet: (MomentSheet) -> MomentDialog) {
        // Hide maps the sheet through sheetToAction and Report through sheetToPopup, so one path
        // serves both moment and comment sheets.
        _state.value.sheet?.let { sheet ->
            _state.update { current -> current.copy(sheet = null, dialog = fromSheet(sheet)) }
        }
    }

    /** 신고가 접수되면 완료 안내 다이얼로그를 띄우고, 실패하면 오류를 알린다. */
    private fun handleBack(success: Boolean) {
        // ReportSuccess takes the place of the cleared dialog, and confirming or dismissing it
        // only closes it.
        if (success) _state.update { it.copy(dialog = MomentDialog.ReportSuccess) }
        else emit(NavAction.ShowError)
    }

    /**
     * The when has no else branch, so a new sheet kind needs a branch here and in sheetToPopup.
     */
    private fun sheetToAction(sheet: MomentSheet): MomentDialog = when (sheet) {
        is MomentSheet.Moment -> MomentDialog.HideMoment(sheet.moment)
        is MomentSheet.Comment -> MomentDialog.HideComment(moment = sheet.moment, comment = sheet.comment)
    }

    private fun sheetToPopup(sheet: MomentSheet): MomentDialog = when (sheet) {
        is MomentSheet.Moment -> MomentDialog.ReportMoment(sheet.moment)
        is MomentSheet.Comment -> MomentDialog.ReportComment(moment = sheet.moment, comment = sheet.comment)
    }

    private fun emit(action: NavAction) {
        // A new coroutine lets non-suspending callers emit; send waits only when the buffer is
        // full.
        viewModelScope.launch { _effect.send(action) }
    }
}
