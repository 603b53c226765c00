/*
 * Holds a fan-care reply item and sends it as a DM through ChatRoomUseCase, exposing a loading
 * flag and a success event. Channels muted successfully through MuteChannel are remembered in
 * memory and dropped from paged lists by filterMutedChannelsFromData. sendFanCare needs a non-null
 * item from setReplyData first.
 */
package com.zalvatec.bloomingtalk.group.viewmodel

import ai.lordevia.blooming.domain.usecase.ChatRoomUseCase
import ai.lordevia.blooming.domain.usecase.MuteChannel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.filter
import com.zalvatec.bloomingtalk.util.SingleLiveEvent
import kotlinx.coroutines.launch
import app.model.FanCareReplyItem
import app.result.ApiResponse

class FanCareReplyViewModel(private val sendFanCareDMUseCase: ChatRoomUseCase, private val muteChannelUseCase: MuteChannel) : ViewModel() {
    private val _replyData: MutableLiveData<FanCareReplyItem?> = MutableLiveData(null)
    val replyData: LiveData<FanCareReplyItem?> get() = _replyData

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val isLoading: LiveData<Boolean> get() = _isLoading

    fun setReplyData(value: FanCareReplyItem?) {
        _replyData.value = value
    }

    val onSuccessSendReplyEvent: SingleLiveEvent<FanCareReplyItem?> = SingleLiveEvent()

    // Track channels that have been muted during this session to immediately filter them from the list
    private val localMutedChannels = mutableSetOf<String>()

    /**
     * An item is kept only if its channelName is not in the set; a null channelName is never in
     * it, so such items always stay.
     */
    fun filterMutedChannelsFromData(originalData: PagingData<FanCareReplyItem>): PagingData<FanCareReplyItem> {
        return originalData.filter { item ->
            !localMutedChannels.contains(item.channelName)
        }
    }

    /**
     * Emits one Boolean per use-case value: true only for a SuccessResponse whose data equals
     * true, so success carrying false or null counts as failure.
     */
    fun muteChannel(channel: String, timeStamp: Long): LiveData<Boolean> = liveData {
        muteChannelUseCase.execute(channel, timeStamp).collect { value ->
            val isSuccess = value is ApiResponse.SuccessResponse
                    && (value as ApiResponse.SuccessResponse<*>).data == true
            // Track this channel locally for immediate UI update
            if (isSuccess) {
                localMutedChannels.add(channel)
            }
            emit(isSuccess)
        }
    }

    fun sendFanCare(text: String) {
        // Throws if no item is set; keeping it in a local lets the success event carry it after
        // setReplyData(null) clears the field.
        val replyData = this.replyData.value!!
        _isLoading.value = true
        viewModelScope.launch {
            sendFanCareDMUseCase.joinChatRoom(replyData.channelName ?: "", text, replyData.timeStamp, replyData.id).collect { value ->
                _isLoading.value = false

                if (value is ApiResponse.SuccessResponse) {
                    setReplyData(null)
                    onSuccessSendReplyEvent.value = replyData
                }
            }
        }
    }
}
