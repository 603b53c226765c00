/*
 * Backs the splash screen with LiveData streams and fire-and-forget calls. The version check,
 * policy fetch and region lookup each run inside a liveData builder, so the work starts only once
 * an observer is active. Event logging and session prefetch run on viewModelScope and are
 * cancelled when the ViewModel is cleared. hasSession suspends until the session provider answers.
 */
package com.zalvatec.bloomingtalk.splash

import ai.lordevia.blooming.domain.usecase.GetPoliciesUseCase
import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import ai.lordevia.blooming.domain.usecase.SetItemFlag
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.model.PolicyVersion
import app.model.SyncMode
import app.model.VersionCheckModel
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.auth.LaunchSessionProvider
import com.zalvatec.bloomingtalk.region.RegionResolver
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch

class SplashViewModel(
    private val eventLogUseCase: SendNotificationUseCase,
    private val checkVersionUseCase: SetItemFlag,
    private val regionResolver: RegionResolver,
    private val getPoliciesUseCase: GetPoliciesUseCase,
    private val launchSessionProvider: LaunchSessionProvider,
) : ViewModel() {

    fun checkVersion(
        version: String,
        tenant: String,
        isArtist: Boolean
    ): LiveData<VersionCheckModel> {
        return liveData {
            // Maps each response to one value: a success emits its data, asserting it is non-null.
            // Any other response emits a VersionCheckModel with SyncMode.ERROR, so observers
            // always receive a value.
            checkVersionUseCase.execute(version, tenant, isArtist).collect {
                it.run {
                    if (this is ApiResponse.SuccessResponse) {
                        emit(data!!)
                    } else {
                        emit(VersionCheckModel(SyncMode.ERROR, null))
                    }
                }
            }
        }
    }

    // A null value means the request failed; a successful response without a body reads as an empty list.
    fun getPolicies(): LiveData<List<PolicyVersion>?> = liveData {
        getPoliciesUseCase.getPolicies().collect {
            it.run {
                // Any ApiResponse that is neither SuccessResponse nor ErrorResponse falls through
                // this when without emitting anything.
                when {
                    this is ApiResponse.SuccessResponse -> emit(data ?: emptyList())
                    this is ApiResponse.ErrorResponse -> emit(null)
                }
            }
        }
    }

    fun resolveRegion(): LiveData<Boolean> = liveData {
        emit(regionResolver.resolveAtLaunch())
    }

    /**
     * Returns true only when the region came from GeoIP and the launch session's token is
     * confirmed.
     */
    fun hasSendGuestEventEvent(): Boolean =
        regionResolver.isGeoIp() && launchSessionProvider.isTokenConfirmed

    fun sendEvent(eventType: String, subType: String? = null) {
        viewModelScope.launch {
            // The suppression flag is read when the coroutine runs, not when sendEvent is called.
            if (LocalizedStrings.isEventLogSuppressed()) return@launch
            // The flow is cold, so the empty collect is what actually sends the notification; its
            // emitted values are discarded.
            eventLogUseCase.sendNotification("blooming", eventType, subType).collect {}
        }
    }

    fun prefetchSession() {
        viewModelScope.launch { launchSessionProvider.prefetch() }
    }

    /**
     * Returns true exactly when take() yields a non-null session.
     */
    suspend fun hasSession(): Boolean = launchSessionProvider.take() != null
}
