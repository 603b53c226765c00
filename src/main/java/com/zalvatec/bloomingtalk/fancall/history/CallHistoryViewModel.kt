/*
 * Drives the call history screen: it loads the channel's past call sessions into a state flow and
 * shows calls that are still being recorded as extra in-progress rows. It also turns taps into
 * either a playback effect or a delete dialog, and runs deletions. handleIntent is the single
 * entry point. Load must come after channelName is set, because both the fetch and the recording
 * subscription do nothing while it is empty. One-off effects such as toasts and navigation go
 * through a buffered channel, separate from the persistent state.
 */
package com.zalvatec.bloomingtalk.fancall.history

import ai.lordevia.blooming.domain.usecase.DeleteCallSession
import ai.lordevia.blooming.domain.usecase.GetChannelUsersUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.CallSessionModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.fancall.view.CallTimeFormats
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 콜 기록 히스토리 VM.
 * 목록 로드, 녹화 중 콜 표시, 재생 화면 열기와 삭제를 처리한다.
 */
class CallHistoryViewModel(
  private val getCallSessionsUseCase: GetChannelUsersUseCase,
  private val deleteCallSessionUseCase: DeleteCallSession,
  private val callEngine: CallEngine,
) : ViewModel() {

  /**
   * The whole screen state lives here, and every change replaces it with a copy, so collectors
   * always see a complete snapshot.
   */
  private val _state = MutableStateFlow(CallHistoryState())
  val state = _state.asStateFlow()

  private val _effect = Channel<HistoryEffect>(Channel.BUFFERED)
  /**
   * receiveAsFlow hands each effect to a single collector once, so a toast or navigation is not
   * replayed when the screen collects again.
   */
  val effect = _effect.receiveAsFlow()

  /** 서버 조회 키(channelName). */
  var channelName: String = ""

  // 페이지네이션 상태. PAGINATION_ENABLED=false인 동안은 한 번에 SINGLE_FETCH_SIZE건만 받아온다.
  private var lastId: Long? = null
  /**
   * Once set, this blocks further LoadMore requests until a reload clears it.
   */
  private var endReached = false
  private var loadJob: Job? = null
  private var loadMoreJob: Job? = null
  private var savingJob: Job? = null

  fun handleIntent(intent: HistoryIntent) {
    when (intent) {
      HistoryIntent.Load -> {
        load(reload = true)
        // 녹화 중 콜도 목록에 진행중 행으로 표시 — 녹화 중 행이 사라지면 목록을 자동 갱신.
        observeSavingCall()
      }
      HistoryIntent.LoadMore -> {
        if (PAGINATION_ENABLED) {
          // Skips the request while any fetch is running or the last page has been seen, so pages
          // are not requested twice.
          if (_state.value.isLoading || _state.value.isLoadingMore || endReached) return
          load(reload = false)
        }
        // PAGINATION_ENABLED=false인 동안은 빈 동작.
      }
      is HistoryIntent.ClickItem -> {
        // 녹화 중인 행은 탭 무시.
        if (_state.value.savingSessions.any { it.id == intent.session.id }) return
        // 재생 정보(url·길이)가 있으면 탭한 콜의 값을 인자로 실어 재생 화면을 열고, 없으면 삭제 다이얼로그를 띄운다.
        val raw = intent.session.url
        val sec = intent.session.seconds
        // An empty URL or a zero or missing length, for example url="" or seconds=0, goes to the
        // delete dialog instead of playback.
        if (!raw.isNullOrEmpty() && sec != null && sec > 0) {
          // createdAt is read in the device's time zone. If it cannot be parsed, startedAtMs
          // becomes 0.
          val start = CallTimeFormats.parseDateTime(intent.session.createdAt)
            ?.atZone(java.time.ZoneId.systemDefault())?.toInstant()?.toEpochMilli() ?: 0L
          sendEffect(
            HistoryEffect.OpenPlayback(
              url = raw,
              seconds = sec,
              isVideo = intent.session.isVideo,
              startedAtMs = start,
              sessionId = intent.session.id,
            ),
          )
        } else {
          _state.value = _state.value.copy(deleteTarget = intent.session)
        }
      }
      is HistoryIntent.DismissDelete -> {
        _state.value = _state.value.copy(deleteTarget = null)
      }
      HistoryIntent.ConfirmDelete -> {
        confirmDelete()
      }
    }
  }

  private fun load(reload: Boolean = true) {
    if (channelName.isEmpty()) {
      // channelName이 없으면 빈 상태로 종료.
      _state.value = _state.value.copy(isLoading = false, sessions = emptyList())
      return
    }
    // Cancelling the previous collection keeps a slower, older response from overwriting the newer
    // result.
    loadJob?.cancel()
    loadMoreJob?.cancel()

    if (PAGINATION_ENABLED) {
      if (reload) {
        lastId = null
        endReached = false
      }
      // A reload shows the full-screen spinner, while a next-page request shows only the bottom
      // loading flag.
      _state.value = if (reload) {
        _state.value.copy(isLoading = true, isLoadingMore = false)
      } else {
        _state.value.copy(isLoadingMore = true)
      }
      loadJob = viewModelScope.launch {
        getCallSessionsUseCase(
          channel = channelName,
          pageSize = PAGE_SIZE,
          lastCreatedAt = lastId,
        ).collect { result ->
          when (result) {
            is ApiResponse.EmptyResponse -> {
              // no-op
            }
            is ApiResponse.ErrorResponse -> {
              _state.value = _state.value.copy(
                isLoading = false,
                isLoadingMore = false,
              )
            }
            is ApiResponse.SuccessResponse -> {
              // A null payload counts as an empty page, which in paged mode also ends paging
              // because 0 < PAGE_SIZE.
              val data = result.data.orEmpty()
              if (reload) {
                _state.value = _state.value.copy(
                  isLoading = false,
                  isLoadingMore = false,
                  sessions = data,
                )
              } else {
                _state.value = _state.value.copy(
                  isLoading = false,
                  isLoadingMore = false,
                  sessions = _state.value.sessions + data,
                )
              }
              // The smallest id of the batch becomes the cursor for the next page, so ids 45, 30
              // and 38 give 30.
              lastId = data.minByOrNull { it.id }?.id
              // A short page means nothing older is left, so with PAGE_SIZE 20 a batch of 12 rows
              // stops further LoadMore.
              if (data.size < PAGE_SIZE) {
                markEndReached(data)
              }
            }
          }
        }
      }
    } else {
      // 한 번에 SINGLE_FETCH_SIZE건 요청 — 결과가 오면 끝에 도달한 것으로 본다.
      lastId = null
      endReached = false
      // With reload=false, as when the recording observer refreshes, the list is refetched without
      // showing the spinner.
      _state.value = _state.value.copy(
        isLoading = reload,
        isLoadingMore = false,
      )
      loadJob = viewModelScope.launch {
        getCallSessionsUseCase(
          channel = channelName,
          pageSize = SINGLE_FETCH_SIZE,
        ).collect { result ->
          when (result) {
            is ApiResponse.EmptyResponse -> {
              // no-op
            }
            is ApiResponse.ErrorResponse -> {
              _state.value = _state.value.copy(
                isLoading = false,
              )
            }
            is ApiResponse.SuccessResponse -> {
              val sessions = result.data.orEmpty()
              // The single batch is treated as the entire history, whatever its size.
              markEndReached(sessions)
              _state.value = _state.value.copy(
                isLoading = false,
                sessions = sessions,
              )
            }
          }
        }
      }
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun markEndReached(batch: List<CallSessionModel>) {
    // 끝 도달 처리용 hook. 현재는 batch와 무관하게 endReached만 세운다.
    endReached = true
  }

  private fun confirmDelete() {
    // This does nothing unless a delete dialog is open, because the target is set only by a tap on
    // a row that has no playback data.
    val session = _state.value.deleteTarget ?: return

    viewModelScope.launch {
      deleteCallSessionUseCase.execute(session.id).collect { result ->
        when (result) {
          is ApiResponse.ErrorResponse -> {
            sendEffect(HistoryEffect.ShowToast("public" to "common_api_error_4"))
          }

          is ApiResponse.SuccessResponse -> {
            sendEffect(HistoryEffect.ShowToast("call" to "call_history_item_toast_2"))
            // After a successful delete the list is fetched again so that the removed row
            // disappears.
            load(reload = true)
          }

          is ApiResponse.EmptyResponse -> Unit
        }
        // This runs after every emission, including errors, so the dialog closes whatever the
        // outcome.
        _state.value = _state.value.copy(deleteTarget = null)
      }
    }
  }

  /** 콜 기록 목록에 진행중 행으로 주입할 녹화 중 콜([CallEngine.SavingCall]) 구독 개시(멱등). */
  private fun observeSavingCall() {
    // The subscription starts at most once. While channelName is empty, savingJob stays null, so a
    // later Load can still start it.
    if (savingJob != null || channelName.isEmpty()) return
    savingJob = viewModelScope.launch {
      // 이 화면 채널(channelName)의 녹화 중 콜만 진행중 행으로 펼친다(다른 방의 콜이 이 시트에 새지 않도록).
      callEngine.savingCalls().collect { calls ->
        val mine = calls.filter { it.channelName == channelName }
        val rows = mine.map { c ->
          CallSessionModel(
            id = c.sessionId,
            createdAt = java.time.Instant.ofEpochMilli(c.startedAtMs).toString(),
            seconds = c.seconds,
            url = null,
            isVideo = c.isVideo,
          )
        }
        
        // Ids from the previous emission are kept to detect rows that have since disappeared.
        val oldRowIds = _state.value.savingSessions.map { it.id }.toSet()
        _state.value = _state.value.copy(savingSessions = rows)
        
        // 종료되었거나 DB에 삽입된 항목을 감지하기 위해 유실 여부 확인
        val removed = oldRowIds.any { oldId -> rows.none { it.id == oldId } }
        if (removed) {
          load(reload = false)
        }
      }
    }
  }

  private fun sendEffect(effect: HistoryEffect) {
    // send can suspend when the buffer is full, so launching it keeps handleIntent from blocking.
    viewModelScope.launch { _effect.send(effect) }
  }

  private companion object {
    const val PAGE_SIZE = 20
    /**
     * Setting this to true switches load to cursor paging by PAGE_SIZE and enables LoadMore.
     */
    const val PAGINATION_ENABLED = false
    const val SINGLE_FETCH_SIZE = 100
  }
}
