/*
 * Drives the "me" screen: UI intents either update one MeState flow or queue one-shot navigation
 * destinations on a channel. Loading fetches rewards in a child coroutine while the profile and
 * then the memberships are fetched in turn. With no memberships it fetches suggestions; otherwise
 * it may open a pending collectbook artist kept in the local store. Viewing a reward writes the
 * last-viewed time back to that same store, which also seeds the initial state.
 */
package com.zalvatec.bloomingtalk.me.viewmodel

import ai.lordevia.blooming.domain.usecase.GetMembershipSuggestionsUseCase
import ai.lordevia.blooming.domain.usecase.GetMembershipsUseCase
import ai.lordevia.blooming.domain.usecase.GetRewardsUseCase
import ai.lordevia.blooming.domain.usecase.GetUserProfileUseCase2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvatec.bloomingtalk.me.intent.MeIntent
import app.navigation2.OpenDestination
import app.model.MyMembership
import app.model.UserRewardItemModel
import app.profile.MeState
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.me.MeEventLogger
import com.zalvatec.bloomingtalk.me.RewardsStateStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class MeViewModel(
    private val getUserProfile: GetUserProfileUseCase2,
    private val getMyMemberships: GetMembershipsUseCase,
    private val getMembershipSuggestions: GetMembershipSuggestionsUseCase,
    private val getMyRewards: GetRewardsUseCase,
    private val localStore: RewardsStateStore,
    private val events: MeEventLogger,
) : ViewModel() {

    /**
     * The state starts with the stored last-viewed time, before any load has run.
     */
    private val _state = MutableStateFlow(MeState(lastRewardViewedAt = localStore.lastRewardsViewedAt))
    val state: StateFlow<MeState> = _state.asStateFlow()

    /**
     * The buffered channel lets sends finish without waiting for a collector while there is buffer
     * room. receiveAsFlow hands each destination to a single collector, once.
     */
    private val _effect = Channel<OpenDestination>(Channel.BUFFERED)
    val effect: Flow<OpenDestination> = _effect.receiveAsFlow()

    /**
     * Holds the running load so a repeated Load cancels it first, and two loads cannot interleave
     * their state updates.
     */
    private var loadJob: Job? = null

    fun handleIntent(intent: MeIntent) {
        when (intent) {
            MeIntent.Load -> load()
            is MeIntent.SectionSelected -> _state.update { it.withSection(intent.section) }
            MeIntent.OpenProfile -> sendEffect(OpenDestination.OpenProfile)
            MeIntent.OpenSettings -> sendEffect(OpenDestination.OpenSettings)
            is MeIntent.MembershipTapped -> sendMembershipEffect(intent.membership)
            is MeIntent.ArtistTapped -> sendEffect(
                OpenDestination.OpenArtistContent(
                    artist = intent.artist,
                    membershipId = null,
                    tab = "membership",
                ),
            )
            MeIntent.ViewAllMemberships -> {
                // The funnel event is logged in its own coroutine, so the navigation effect is
                // queued without waiting for logging.
                viewModelScope.launch { events.logSubscriptionFunnel("enter_other_artists") }
                sendEffect(OpenDestination.OpenMembershipList)
            }
            is MeIntent.RewardTapped -> markRewardViewed(intent.reward)
        }
    }

    private fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Rewards load concurrently with the profile and memberships.
            launch { loadRewards() }

            // A null success payload or any non-success response ends this block early, leaving
            // isLoading unchanged and memberships unfetched. The rewards child coroutine still
            // runs to completion.
            val user = when (val r = getUserProfile.getUserProfile().terminal()) {
                is ApiResponse.SuccessResponse -> r.data ?: return@launch
                else -> return@launch // anything but a success stops the load silently
            }
            _state.update { it.copy(isLoading = false, name = user.name, profileImage = user.profileImage) }

            val memberships = when (val r = getMyMemberships.getMyMemberships().terminal()) {
                is ApiResponse.SuccessResponse -> r.data ?: return@launch
                else -> return@launch
            }
            _state.update { it.copy(memberships = memberships) }

            // For example, an empty membership list leads to up to three suggestions. One or more
            // memberships skip suggestions and check for a pending collectbook artist instead.
            if (memberships.isEmpty()) {
                loadSuggestions()
            } else {
                applyPendingCollect(memberships)
            }
        }
    }

    private suspend fun loadRewards() {
        // The spinner shows only when no rewards are held yet, so a reload over existing rewards
        // refreshes without it.
        _state.update { it.copy(isRewardsLoading = it.rewards.isEmpty()) }
        when (val r = getMyRewards.getMyRewards().terminal()) {
            is ApiResponse.SuccessResponse -> _state.update {
                // A null payload keeps the previous rewards rather than clearing them.
                it.copy(rewards = r.data?.rewards ?: it.rewards, isRewardsLoading = false)
            }
            else -> _state.update { it.copy(isRewardsLoading = false) }
        }
    }

    private suspend fun loadSuggestions() {
        when (val r = getMembershipSuggestions.getMembershipSuggestions().terminal()) {
            is ApiResponse.SuccessResponse -> {
                val suggestions = r.data ?: return
                // Only the first three suggestions are kept, and the funnel event is logged only
                // after a non-null success.
                _state.update { it.copy(suggestions = suggestions.take(3)) }
                events.logSubscriptionFunnel("enter_suggestions")
            }
            else -> Unit
        }
    }

    private fun sendMembershipEffect(membership: MyMembership) {
        // Active memberships open the "heart" tab and inactive ones open the "membership" tab.
        val tab = if (membership.isActive) "heart" else "membership"
        sendEffect(
            OpenDestination.OpenArtistContent(
                artist = membership.artist,
                membershipId = membership.id,
                tab = tab,
            ),
        )
    }

    private fun applyPendingCollect(memberships: List<MyMembership>) {
        val pending = localStore.pendingCollectbookArtistId
        // Zero means nothing is pending. The id is cleared only when a membership matches it, so
        // an unmatched id stays stored for a later load.
        if (pending == 0L) return
        memberships.firstOrNull { it.artist.id == pending }?.let { target ->
            localStore.clearPendingCollectbookArtistId()
            sendEffect(
                OpenDestination.OpenArtistContent(
                    artist = target.artist,
                    membershipId = target.id,
                    tab = "collectbook",
                ),
            )
        }
    }

    private fun markRewardViewed(reward: UserRewardItemModel) {
        // updateAndGet returns the new state from the same atomic update, so the value written to
        // the store matches the state. The store is written only when the value differs.
        val updated = _state.updateAndGet { it.markRewardViewed(reward) }
        val latest = updated.lastRewardViewedAt
        if (latest != localStore.lastRewardsViewedAt) localStore.lastRewardsViewedAt = latest
        sendEffect(OpenDestination.OpenRewardDetail(rewardId = reward.rewardId))
    }

    private fun sendEffect(destination: OpenDestination) {
        // Sending from a coroutine means callers never suspend, even when the buffer is full.
        viewModelScope.launch { _effect.send(destination) }
    }

    /**
     * Suspends past any EmptyResponse emissions and returns the first other response, then stops
     * collecting.
     */
    private suspend fun <T> Flow<ApiResponse<T>>.terminal(): ApiResponse<T> =
        first { it !is ApiResponse.EmptyResponse }
}
