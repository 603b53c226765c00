/*
 * Holds the state of the direct-message list screen and turns user actions into loads, searches
 * and chat-room creation. It also emits one-shot navigation or error effects. Every action enters
 * through handleIntent, which either updates a single DmListState flow or launches a coroutine.
 * That coroutine calls a use case and folds the first non-empty response from terminal back into
 * state. Effects pass through a buffered channel that the UI reads as effect. The flags
 * isWaitingFirstRoom and isStartingSignUpChat link openChatRoom, startSignUpChat and load, so that
 * opening a first or sign-up chat changes what the next load does.
 */
package com.zalvatec.bloomingtalk.dmlist.viewmodel

import ai.lordevia.blooming.domain.usecase.GetArtistSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.GetListItems
import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.SearchArtistsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.dmlist.DmListDeps
import com.zalvatec.bloomingtalk.dmlist.DmListEventLogger
import com.zalvatec.bloomingtalk.dmlist.DmListStore
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.ArtistSearchResultModel
import app.model.ArtistSuggestionModel
import app.model.ChatNotiItemModel
import app.model.CreateChatRoomResult
import app.model.DmChatRoom
import app.model.MembershipSuggestionModel
import model.replaceMessageAndMoveToEnd
import model.resetChannelMessages
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListEffect as Effect
import app.search.action.SearchAction
import app.dmlist.DmListState

/**
 * 채팅 리스트 상태/로직을 담당하는 MVI ViewModel.
 */
class DmListViewModel(
    private val env: DmListDeps,
    private val getChatRooms: GetListItems,
    private val getArtistSuggestions: GetArtistSuggestionsUseCase,
    private val searchArtists: SearchArtistsUseCase,
    private val createChatRoom: GetItemDetail,
    private val getMembershipSuggestions: GetMembershipSuggestionsUseCase,
    private val localStore: DmListStore,
    private val events: DmListEventLogger,
) : ViewModel() {

    /**
     * The initial nowMs comes from env.now() and is refreshed on each Shown action.
     */
    private val _state: MutableStateFlow<DmListState> =
        MutableStateFlow(DmListState(nowMs = env.now()))
    val state: StateFlow<DmListState> = _state.asStateFlow()

    /**
     * The buffered channel lets effects queue while no collector is attached, and receiveAsFlow
     * delivers each effect to only one collector.
     */
    private val _effect = Channel<Effect>(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * These jobs are kept so that a new load or query can cancel the previous coroutine before
     * starting its own.
     */
    private var loadJob: Job? = null
    private var searchJob: Job? = null
    /**
     * openChatRoom sets this when the list was empty, so load can emit FirstRoom once the first
     * room appears.
     */
    private var isWaitingFirstRoom = false
    /**
     * This stays true while the sign-up chat room is being created, so a load finishing meanwhile
     * does not raise the tutorial.
     */
    private var isStartingSignUpChat = false

    init {
        viewModelScope.launch {
            // The chat-list event is logged only when consumeChatListFunnel reports true.
            if (localStore.consumeChatListFunnel()) events.log(EVENT_CHAT_LIST)
        }
        viewModelScope.launch {
            env.incomingMessages.collect(::onIncomingMessage)
        }
        viewModelScope.launch {
            env.maxArtistCount.collect { maxCount -> _state.update { it.copy(maxArtistCount = maxCount) } }
        }
    }

    /**
     * The pushed timestamp is divided by TIMESTAMP_PER_MS to get milliseconds: 17000000000000000 /
     * 10000 = 1700000000000 ms. It is then passed on as an ISO-8601 string from Instant.toString.
     */
    private fun onIncomingMessage(message: ChatNotiItemModel) {
        _state.update {
            it.copy(
                rooms = it.rooms.replaceMessageAndMoveToEnd(
                    message.channelName, message.message,
                    message.contentType, Instant.ofEpochMilli(message.timeStamp / TIMESTAMP_PER_MS).toString(),
                ),
            )
        }
    }

    fun handleIntent(intent: SearchAction) { when (intent) {
        SearchAction.Load -> load()
        SearchAction.Shown -> _state.update { it.copy(nowMs = env.now()) }
        SearchAction.StartSignUpChat -> startSignUpChat()
        SearchAction.DismissTutorial -> _state.update { it.copy(isTutorialPending = false) }
        SearchAction.ClickTutorialAdd -> {
            // The artist is read before the tutorial flag is cleared; with no suggestions, the tap
            // only dismisses the tutorial.
            val artist = _state.value.suggestions.firstOrNull()
            _state.update { it.copy(isTutorialPending = false) }
            if (artist != null) viewModelScope.launch { openMembership(artist.id) }
        }
        SearchAction.OpenSearch -> _state.update { it.copy(isSearchMode = true) }
        SearchAction.CloseSearch -> {
            // Cancelling the pending debounced search keeps a late result from refilling
            // searchedArtistIds after the search is closed.
            searchJob?.cancel()
            _state.update { it.copy(isSearchMode = false, query = "", searchedArtistIds = null) }
        }
        is SearchAction.ChangeQuery -> changeQuery(intent.query)
        is SearchAction.ClickRoom -> onChatRoomClick(intent.room)
        is SearchAction.ClickAddFriend -> addFriend(intent.artist)
        is SearchAction.ClickSuggestion -> sendEffect(Effect.OpenArtist(intent.artist.id))
    } }

    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // A response that is not a success gives null, so the rooms stay as they were, but
            // isLoading is still cleared below.
            val rooms = terminal(getChatRooms.execute())
                .let { it as? ApiResponse.SuccessResponse<List<DmChatRoom>> }?.data
            if (rooms != null) {
                _state.update { it.copy(rooms = rooms) }
                // For example, a sign-up chat opened from an empty list followed by a load that
                // returns one room sends FirstRoom exactly once.
                if (isWaitingFirstRoom && rooms.size == 1) {
                    isWaitingFirstRoom = false
                    sendEffect(Effect.FirstRoom)
                }
                // consumeFirstDmList is evaluated first, so it is consumed on every successful
                // load even when the later conditions keep the tutorial hidden.
                if (localStore.consumeFirstDmList() && rooms.isEmpty() && !isWaitingFirstRoom && !isStartingSignUpChat) {
                    _state.update { it.copy(isTutorialPending = true) }
                }
            }
            // Loading ends before suggestions are fetched, so the list appears without waiting for
            // them.
            _state.update { it.copy(isLoading = false) }
            val suggestions = terminal(getArtistSuggestions.getArtistSuggestions())
                .let { it as? ApiResponse.SuccessResponse<List<ArtistSuggestionModel>> }?.data
            if (suggestions != null) _state.update { it.copy(suggestions = suggestions) }
        }
    }

    private fun startSignUpChat() {
        val artistId = localStore.takeOnboardingArtistId()
        // An id of 0 is treated as having no stored onboarding artist.
        if (artistId == 0L) return
        isStartingSignUpChat = true
        _state.update { it.copy(isTutorialPending = false) }
        viewModelScope.launch {
            val result = terminal(createChatRoom.execute(artistId))
                .let { it as? ApiResponse.SuccessResponse<CreateChatRoomResult> }?.data
            // The flag is reset whether the call succeeded or not.
            isStartingSignUpChat = false
            if (result != null) {
                openChatRoom(result.channelName, true, result.isOnboarding)
                // The list is reloaded so the new room appears; with isWaitingFirstRoom set, this
                // can trigger FirstRoom.
                load()
            }
        }
    }

    private fun onChatRoomClick(room: DmChatRoom) = openChatRoom(room.channelName, false, false)

    private fun openChatRoom(channelName: String, fromSignUp: Boolean, isOnboarding: Boolean) {
        // This is read before resetChannelMessages, because it records whether the list was empty
        // before the room opened.
        isWaitingFirstRoom = _state.value.rooms.isEmpty()
        _state.update { it.copy(rooms = it.rooms.resetChannelMessages(channelName), isTutorialPending = false) }
        localStore.markOnboardingEventCalled()
        sendEffect(Effect.OpenChatRoom(channelName, fromSignUp, isOnboarding))
    }

    private fun changeQuery(query: String) {
        // Each keystroke cancels the previous search, so a request goes out only once the query
        // stays unchanged for SEARCH_DEBOUNCE_MS.
        searchJob?.cancel()
        _state.update { it.copy(query = query) }
        if (query.isBlank()) {
            _state.update { it.copy(searchedArtistIds = null) }
            return
        }
        searchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            val names = terminal(searchArtists.searchArtists(query.trim()))
                .let { it as? ApiResponse.SuccessResponse<List<ArtistSearchResultModel>> }?.data
            // A failed search gives an empty set rather than null, because null means no search is
            // active.
            _state.update { it.copy(searchedArtistIds = names?.map { artist -> artist.id }?.toSet().orEmpty()) }
        }
    }

    private fun addFriend(artist: ArtistSuggestionModel) {
        // Only one add runs at a time, and taps made while addingArtistId is set are ignored.
        if (_state.value.addingArtistId != null) return
        _state.update { it.copy(addingArtistId = artist.id) }
        viewModelScope.launch {
            val result = terminal(createChatRoom.execute(artist.id))
            _state.update { it.copy(addingArtistId = null) }
            val chatRoom = result.let { it as? ApiResponse.SuccessResponse<CreateChatRoomResult> }?.data
            if (chatRoom != null) {
                // Logging runs in a child coroutine so it does not delay opening the room.
                if (localStore.consumeArtistAddFunnel()) launch { events.log(EVENT_ARTIST_ADD) }
                openChatRoom(chatRoom.channelName, true, chatRoom.isOnboarding)
                load()
            } else if (result.code == CODE_MEMBERSHIP_REQUIRED) {
                openMembership(artist.id)
            } else {
                sendEffect(Effect.ShowError)
            }
        }
    }

    /**
     * Finds the artist among the membership suggestions; a failed fetch or a missing id shows
     * ShowError instead.
     */
    private suspend fun openMembership(artistId: Long) {
        val suggestions = terminal(getMembershipSuggestions.getMembershipSuggestions())
            .let { it as? ApiResponse.SuccessResponse<List<MembershipSuggestionModel>> }?.data
        val artist = suggestions?.firstOrNull { it.id == artistId }
        sendEffect(if (artist != null) Effect.OpenMembership(artist) else Effect.ShowError)
    }

    /**
     * Sending is launched so that non-suspending handlers can emit effects.
     */
    private fun sendEffect(effect: Effect) { viewModelScope.launch { _effect.send(effect) } }

    // EmptyResponse가 아닌 첫 응답을 기다린다.
    private suspend fun <T> terminal(flow: Flow<ApiResponse<T>>): ApiResponse<T> =
        flow.first { it !is ApiResponse.EmptyResponse }

    private companion object {
        const val TIMESTAMP_PER_MS = 10000L
        const val SEARCH_DEBOUNCE_MS = 500L
        const val EVENT_CHAT_LIST = "chat_list"
        const val EVENT_ARTIST_ADD = "chat_list_artist_add"
        const val CODE_MEMBERSHIP_REQUIRED = 402
    }
}
