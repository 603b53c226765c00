/*
 * Turns sheet intents into state updates and one-shot events. Load collects the alarm stream for a
 * channel into state. Click intents send events that the UI reads through effect. State is
 * replaced with copy, so each update keeps the fields it does not touch.
 */
package com.zalvatec.bloomingtalk.reminder.sheet

import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import app.result.ApiResponse
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ReminderSheetViewModel(
    private val getAlarmsUseCase: GetAlarmsUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(ReminderSheetState())
    val state = _state.asStateFlow()

    /**
     * This is a default rendezvous channel, so send suspends in its launched coroutine until a
     * collector of effect receives the event, and each event reaches only one collector.
     */
    private val _effect = Channel<ReminderSheetEvent>()
    val effect = _effect.receiveAsFlow()

    fun handleIntent(intent: ReminderSheetIntent) {
        when(intent) {
            is ReminderSheetIntent.Load -> load(intent.channelName)
            is ReminderSheetIntent.ReminderClicked -> {
                viewModelScope.launch { _effect.send(ReminderSheetEvent.OpenReminderActivity(intent.alarmId)) }
            }

            is ReminderSheetIntent.AddReminderClicked -> addReminder()
        }
    }

    private fun addReminder() {
        viewModelScope.launch { _effect.send(ReminderSheetEvent.AddReminderRequested) }
    }

    private fun load(channelName: String) {
        viewModelScope.launch {
            _state.value = _state.value.copy(
                isLoading = true,
            )

            // Success with null data shows an empty list. An error only clears loading and keeps
            // the earlier reminders. Any other response leaves state unchanged.
            getAlarmsUseCase.getAlarms(channelName).collect { result ->
                when(result) {
                    is ApiResponse.SuccessResponse -> {
                        _state.value = _state.value.copy(
                            isLoading = false,
                            reminders = result.data ?: emptyList(),
                        )
                    }

                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(
                            isLoading = false,
                        )
                        // 에러 핸들링 추가?
                    }

                    else -> {}
                }
            }
        }
    }
}
