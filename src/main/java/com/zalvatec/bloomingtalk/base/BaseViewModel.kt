/*
 * Bridges the app event bus to LiveData for the minor-mode UI. At construction it launches two
 * subscriptions in viewModelScope, one per bus event. Each subscription posts Unit to its own
 * MutableLiveData, and BaseComposeActivity observes it on the main thread. The subscriptions end
 * when the view model is cleared. Password checks are passed to the injected use case and returned
 * as a Flow.
 */
package com.zalvatec.bloomingtalk.base

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import ai.lordevia.blooming.domain.usecase.LeaveChannel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import app.result.ApiResponse

open class BaseViewModel(
    private val eventBus: EventBus,
    private val verifyMinorModePasswordUseCase: LeaveChannel
) : ViewModel() {

    private val _minorModeNightTimeEvent = MutableLiveData<Unit>()
    val minorModeNightTimeEvent: LiveData<Unit> = _minorModeNightTimeEvent
    private val _minorModeOveruseEvent = MutableLiveData<Unit>()
    val minorModeOveruseEvent: LiveData<Unit> = _minorModeOveruseEvent

    init {
        subscribeToMinorModeNightTime()
        subscribeToMinorModeOveruse()
    }

    /**
     * postValue may be called from any thread; several posts before the main thread runs are
     * merged into one delivery.
     */
    private fun postNightTimeEvent(): Unit {
        _minorModeNightTimeEvent.postValue(Unit)
    }
    private fun postOveruseEvent(): Unit {
        _minorModeOveruseEvent.postValue(Unit)
    }
    private fun subscribeToMinorModeNightTime() {
        viewModelScope.launch {
            eventBus.subscribeEvent(BusEvent.NightTime) { postNightTimeEvent() }
        }
    }
    private fun subscribeToMinorModeOveruse() {
        viewModelScope.launch {
            eventBus.subscribeEvent(BusEvent.Overuse) { postOveruseEvent() }
        }
    }

    suspend fun verifyMinorModePassword(password: String): Flow<ApiResponse<Boolean>> = verifyMinorModePasswordUseCase.execute(password)
}
