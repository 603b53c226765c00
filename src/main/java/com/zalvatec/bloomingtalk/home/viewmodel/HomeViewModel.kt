package com.zalvatec.bloomingtalk.home.viewmodel

import ai.lordevia.blooming.domain.usecase.GetMomentArtistsUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.region.RegionResolver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Home's own state: whether the saved session is usable (checked once when home opens) and whether
 * any followed artist has an unread moment (the Moments tab dot).
 */
class HomeViewModel(
    private val getMomentArtistsUseCase: GetMomentArtistsUseCase,
    private val launchSessionProvider: LaunchSessionProvider,
    private val regionResolver: RegionResolver,
) : ViewModel() {

    private val _session = MutableStateFlow(SessionState.Checking)
    val session: StateFlow<SessionState> = _session.asStateFlow()

    private val _hasUnreadMoments = MutableStateFlow(false)
    val hasUnreadMoments: StateFlow<Boolean> = _hasUnreadMoments.asStateFlow()

    init {
        viewModelScope.launch {
            // Home opened without splash in this process (e.g. restored after process death): the
            // region is resolved first, as splash would have done.
            if (!regionResolver.isGeoIp()) regionResolver.resolveAtLaunch()
            // Takes the session splash prefetched, or asks for one with the stored token.
            _session.value = if (launchSessionProvider.take() != null) SessionState.Ready else SessionState.Invalid
        }
    }

    fun checkUnreadMoments() {
        viewModelScope.launch {
            getMomentArtistsUseCase.getMomentArtists().collect { response ->
                // Errors keep the last known value.
                if (response is ApiResponse.SuccessResponse) {
                    _hasUnreadMoments.value = response.data.orEmpty().any { it.hasUnreadMoment }
                }
            }
        }
    }
}
