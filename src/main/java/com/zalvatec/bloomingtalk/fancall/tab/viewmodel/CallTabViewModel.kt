/*
 * Runs the call tab screen. Intents come in through handleIntent, the artist list is exposed as a
 * StateFlow, and one-off navigation actions go out through a buffered channel. The list reloads on
 * refresh or retry, on Initialize when nothing is loaded yet, and whenever the event bus reports
 * CallSearchClosed. Starting a call does one of three things: it opens the artist's known channel,
 * fetches a channel name while selectedId blocks further starts, or routes to the paywall.
 * Analytics events are sent alongside these actions, and their failures are ignored.
 */
package com.zalvatec.bloomingtalk.fancall.tab.viewmodel

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import ai.lordevia.blooming.domain.usecase.GetCallArtistsUseCase
import ai.lordevia.blooming.domain.usecase.GetItemDetail
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.CallArtistModel
import app.model.ContentItem
import app.navigation.NavigationAction
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.fancall.tab.intent.CallTabIntent
import com.zalvatec.bloomingtalk.fancall.tab.state.CallTabUiState
import com.zalvatec.bloomingtalk.base.awaitResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class CallTabViewModel(
    private val getCallArtists: GetCallArtistsUseCase,
    private val createChatRoom: GetItemDetail,
    private val getArtistContentById: GetArtistContentByIdUseCase,
    private val eventLog: SendNotificationUseCase,
    private val eventBus: EventBus,
    private val tenant: String,
) : ViewModel() {

    private val _state = MutableStateFlow(CallTabUiState())
    public val state: StateFlow<CallTabUiState> = _state.asStateFlow()

    /**
     * The buffered channel keeps actions sent before the screen starts collecting, and
     * receiveAsFlow hands each action to a single collector only.
     */
    private val _effect = Channel<NavigationAction>(Channel.BUFFERED)
    public val effect: Flow<NavigationAction> = _effect.receiveAsFlow()

    /**
     * Keeps the running load so that a new load can cancel it before it writes a stale list over
     * newer results.
     */
    private var loadJob: Job? = null

    init {
        // Listens for the whole life of viewModelScope and reloads the list each time the search
        // screen reports it has closed.
        viewModelScope.launch {
            eventBus.events
                .collect {
                    if (it == BusEvent.CallSearchClosed) load()
                }
        }
    }

    /**
     * Fetches "collectbook" content for the artist and passes its first item to onResult, or null
     * when the call fails, is not a success, or has no contents.
     */
    public fun fetchCollectbookImage(
        artistId: Long,
        onResult: (ContentItem?) -> Unit
    ) {
        viewModelScope.launch {
            val content =
                (getArtistContentById.getArtistContentById(artistId, "collectbook").awaitResult()
                        as? ApiResponse.SuccessResponse)?.data
            onResult(content?.contents?.firstOrNull())
        }
    }

    public fun handleIntent(intent: CallTabIntent) {
        when (intent) {
            // Skips loading when artists are already present, so a recreated screen keeps its
            // current list.
            CallTabIntent.Initialize -> if (_state.value.artists.isEmpty()) load()
            CallTabIntent.Refresh, CallTabIntent.Retry -> load()
            is CallTabIntent.CallIntent -> emitEffect(NavigationAction.OpenHistory(intent.artist))
            is CallTabIntent.ChargeIntent -> emitSubscribeClick(intent.artist, intent.artist.isSubscribeNeeded)
            is CallTabIntent.AudioCallIntent -> startCall(intent.artist, isVideoCall = false)
            is CallTabIntent.VideoCallIntent -> startCall(intent.artist, isVideoCall = true)
            CallTabIntent.SearchIntent ->   emitEffect(NavigationAction.OpenSearch)
        }
    }

    private fun emitEffect(action: NavigationAction) {
        viewModelScope.launch { _effect.send(action) }
    }

    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Only show the loading state when there is nothing to display yet.
            _state.update { it.copy(isLoading = it.artists.isEmpty()) }
            val artists = getCallArtists.getCallArtists().awaitResult()
                .let { r -> (r as? ApiResponse.SuccessResponse)?.data }
            // A failed fetch gives null, so the previous list is kept instead of being emptied.
            // isLoading is cleared in both cases.
            _state.update {
                it.copy(
                    isLoading = false,
                    artists = artists ?: it.artists,
                )
            }
        }
    }

    private fun logEvent(action: String, artistId: Long) {
        viewModelScope.launch {
            try {
                // collect() runs the flow to completion and throws away what it emits.
                eventLog.sendNotification(
                    eventName = tenant,
                    automaticEventName = FUNNEL,
                    eventParams = action,
                    eventValue = artistId,
                ).collect()
            } catch (e: CancellationException) {
                // Rethrown so cancellation of viewModelScope still stops the coroutine instead of
                // being swallowed by the general catch below.
                throw e
            } catch (e: Exception) {
                // Logging failures are ignored.
            }
        }
    }

    private fun emitSubscribeClick(artist: CallArtistModel, isNeedSubscribe: Boolean) {
        logEvent(EVENT_SUBSCRIBE_CLICK, artist.id)
        emitEffect(NavigationAction.OpenPaywall(artist = artist, isNeedSubscribe = isNeedSubscribe))
    }

    private fun startCall(artist: CallArtistModel, isVideoCall: Boolean) {
        // A non-null selectedId means a channel fetch is in flight, and every call intent is
        // ignored until that fetch resets it.
        if (_state.value.selectedId != null) return
        // With no seconds left, the call becomes a paywall action. For example, remainCallSec = 0
        // sends OpenPaywall with the artist's own isSubscribeNeeded.
        if (artist.remainCallSec <= 0) {
            emitSubscribeClick(artist, artist.isSubscribeNeeded)
        } else {
            logEvent(EVENT_CALL, artist.id)
            val channel = artist.channelName
            if (!channel.isNullOrBlank()) {
                emitEffect(
                    NavigationAction.OpenCall(
                        artist = artist,
                        channelName = channel,
                        isVideoCall = isVideoCall,
                    )
                )
            } else {
                // Marks the artist as busy before the fetch starts, so a second tap hits the guard
                // above.
                _state.update { it.copy(selectedId = artist.id) }
                viewModelScope.launch {
                    val url = (createChatRoom.execute(artist.id).awaitResult() as? ApiResponse.SuccessResponse)?.data?.channelName
                    if (!url.isNullOrBlank()) {
                        // Stores the fetched channel name in the listed artist, so the next start
                        // for that artist takes the direct OpenCall path, and releases the guard.
                        _state.update { s ->
                            s.copy(
                                artists = s.artists.map { if (it.id == artist.id) it.copy(channelName = url) else it },
                                selectedId = null,
                            )
                        }
                        eventBus.publish(BusEvent.CallStarted)
                        emitEffect(
                            NavigationAction.OpenCall(artist = artist.copy(channelName = url), channelName = url, isVideoCall = isVideoCall)
                        )
                    } else {
                        // A failed fetch or a blank name releases the guard and opens the paywall
                        // with isNeedSubscribe forced to true.
                        _state.update { it.copy(selectedId = null) }
                        emitEffect(NavigationAction.OpenPaywall(artist, isNeedSubscribe = true))
                    }
                }
            }
        }
    }

    public companion object {
        /**
         * Public constant, sent as automaticEventName with every logged call-tab event.
         */
        public const val FUNNEL: String = "subscription_funnel_call"
        private const val EVENT_CALL = "call"
        private const val EVENT_SUBSCRIBE_CLICK = "call_subscribe_btn_click"
    }
}
