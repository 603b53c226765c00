/*
 * Runs the reminder screen's logic. Each UI action goes through handleIntent, which starts a
 * coroutine that collects an ApiResponse flow from one of the use cases. Results are written into
 * a single StateFlow of ReminderUiState. One-off events, such as errors, a deleted alarm or an
 * alarm to open for editing, go out through a Channel exposed as a flow. Loading saves the channel
 * name so that a later update knows which list to fetch again. Only the load coroutine is kept in
 * a field, so a new load cancels an older one but updates and deletes are never cancelled here.
 */
package com.zalvatec.bloomingtalk.reminder.viewmodel

import app.reminder.action.ReminderAction
import ai.lordevia.blooming.domain.usecase.DeleteAlarm
import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import ai.lordevia.blooming.domain.usecase.SubmitUseCase
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import app.model.Alarm2 as Alarm
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.reminder.effect.ReminderEffect
import com.zalvatec.bloomingtalk.reminder.state.ReminderUiState

class ReminderViewModel(
    private val getAlarmsUseCase: GetAlarmsUseCase,
    private val updateAlarmUseCase: SubmitUseCase,
    private val deleteAlarmUseCase: DeleteAlarm
) : ViewModel() {

    /**
     * Set by every load and read by updateReminder when it refetches the list after a successful
     * update.
     */
    private var currentChannelName: String = ""

    /**
     * Kept so that a newer load can cancel the previous one before late results from the old
     * channel overwrite the state.
     */
    private var loadJob: Job? = null

    private val _state = MutableStateFlow(ReminderUiState())
    val state: StateFlow<ReminderUiState> = _state.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the UI receives the effect. With
     * receiveAsFlow, each effect goes to only one collector.
     */
    private val _effect = Channel<ReminderEffect>()
    val effect = _effect.receiveAsFlow()

    fun handleIntent(intent: ReminderAction) {
        when (intent) {
            is ReminderAction.LoadReminders -> loadReminders(intent.channelName, intent.alarmId)
            is ReminderAction.UpdateReminder -> updateReminder(intent.alarmId, intent.date, intent.timestamp, intent.repeatDays)
            is ReminderAction.DeleteReminder -> deleteReminder(intent.alarmId)
        }
    }

    private fun deleteReminder(alarmId: Long) {
        viewModelScope.launch {
            // The artist id is read before the delete because a successful delete removes the
            // alarm from the list. It falls back to 0L when the id is not in the current list.
            val artistId = _state.value.alarms.firstOrNull { alarm: Alarm -> alarm.id == alarmId }?.artist?.id ?: 0L
            _state.value = _state.value.copy(isLoading = true)
            deleteAlarmUseCase.execute(alarmId).collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Only the deleted id is removed locally, with no refetch. For example,
                        // ids [3, 7] minus 7 leave [3].
                        _state.value = _state.value.copy(
                            isLoading = false,
                            alarms = _state.value.alarms.filter { alarm: Alarm -> alarm.id != alarmId }
                        )
                        _effect.send(ReminderEffect.ReminderDeleted(artistId, alarmId))
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(
                            isLoading = false
                        )
                        // A null error message is sent as an empty string, here and in the other
                        // error branches.
                        _effect.send(
                            ReminderEffect.ShowError(result.message ?: "")
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    private fun loadReminders(channelName: String, alarmId: Long?) {
        currentChannelName = channelName
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The list is cleared so that the previous channel's alarms do not show while the new
            // channel loads.
            _state.value = _state.value.copy(isLoading = true, alarms = emptyList())
            getAlarmsUseCase.getAlarms(channelName).collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        val alarms: List<Alarm> = result.data ?: emptyList()
                        _state.value = _state.value.copy(isLoading = false, alarms = alarms, error = null)
                        // If an alarm id was given, ask the UI to edit that alarm
                        if (alarmId != null) {
                            // The search runs on every success emission. An id that is not found
                            // sends no effect.
                            val targetAlarm = result.data?.firstOrNull { alarm: Alarm -> alarm.id == alarmId }
                            if (targetAlarm != null) {
                                _effect.send(ReminderEffect.EditReminder(targetAlarm))
                            }
                        }
                    }
                    is ApiResponse.ErrorResponse -> {
                        // A load error is stored in the state and also sent as an effect. A later
                        // successful load sets it back to null.
                        _state.value = _state.value.copy(isLoading = false, error = result.message)
                        _effect.send(ReminderEffect.ShowError(result.message ?: ""))
                    }
                    else -> {}
                }
            }
        }
    }

    private fun updateReminder(alarmId: Long, date: String, timestamp: String, repeatDays: List<Int>) {
        viewModelScope.launch {
            _state.value = _state.value.copy(isLoading = true)
            // On success, a second fetch for currentChannelName runs inside this collector, so
            // this flow continues only after that inner flow completes.
            updateAlarmUseCase(alarmId, date, timestamp, repeatDays).collect { result ->
                when (result) {
                    is ApiResponse.SuccessResponse -> {
                        // Refresh the alarm list for the current channel
                        getAlarmsUseCase.getAlarms(currentChannelName).collect { alarmResult ->
                            when (alarmResult) {
                                is ApiResponse.SuccessResponse -> {
                                    // The refreshed list is sent only through the RemindersLoaded
                                    // effect. The alarms in the state stay unchanged and only
                                    // isLoading is cleared.
                                    _state.value = _state.value.copy(isLoading = false)
                                    _effect.send(ReminderEffect.RemindersLoaded(alarmResult.data ?: emptyList()))
                                }
                                is ApiResponse.ErrorResponse -> {
                                    _state.value = _state.value.copy(isLoading = false)
                                    _effect.send(ReminderEffect.ShowError(alarmResult.message ?: ""))
                                }
                                else -> {}
                            }
                        }
                    }
                    is ApiResponse.ErrorResponse -> {
                        _state.value = _state.value.copy(isLoading = false)
                        _effect.send(ReminderEffect.ShowError(result.message ?: ""))
                    }
                    else -> {}
                }
            }
        }
    }
}
