package com.zalvatec.bloomingtalk.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.state2.RoomEvent
import chat2.GetChatResponseModel
import app.chat.message.NormalChatInitData
import model.RoomInfo
import app.model.Sender2
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    class AddMemberThenRefreshCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<Boolean>) {
            // Failures are ignored; only success hides payment and unmutes.
            if (a is ApiResponse.SuccessResponse) {
                viewModel.updateUiStateFromOuter {
                    it.copy(showPayment = false)
                }
                viewModel.sendEffectFromOuter(RoomEvent.MuteChanged(false))
            }
        }
    }

    class NextPageSweepCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<Boolean>) {
            // Any data other than exactly true, including null, is reported as not a member.
            viewModel.sendEffectFromOuter(RoomEvent.MembershipChecked(a.data == true))
        }
    }

    class DelayedFirstHistoryLoader(private val viewModel: ChatViewModel, private val channel: String, private val isMuteByFan: Boolean, private val freeTrialCount: Int?, private val freeTrialDays: Int?) {
        suspend fun invoke(){
            // Waits 1500 ms before fetching the history again.
            kotlinx.coroutines.delay(1500L)
            val flow = viewModel.getChatUseCase(channel)
            flow.collect(CountReductionCollector(viewModel, channel, isMuteByFan, freeTrialCount, freeTrialDays))
        }
    }
    class CountReductionCollector(private val viewModel: ChatViewModel, private val channel: String, private val isMuteByFan: Boolean, private val freeTrialCount: Int?, private val freeTrialDays: Int?) : FlowCollector<ApiResponse<GetChatResponseModel>> {
        override suspend fun emit(value: ApiResponse<GetChatResponseModel>) = collectChannels(value)
        private suspend fun collectChannels(result: ApiResponse<GetChatResponseModel>) {
            if (result is ApiResponse.SuccessResponse) {
                // Entries without a sender are dropped; if none remain, no effect is sent, so the
                // earlier empty NormalChatReady stands.
                val list = result.data!!.history.filter { it.sender != null }
                if (list.isNotEmpty()) {
                    viewModel.sendEffectFromOuter(RoomEvent.NormalChatReady(
                        NormalChatInitData(channel, list, isMuteByFan, freeTrialCount, freeTrialDays)
                    ))
                }
            }
        }
    }

    class RefreshCollector(private val viewModel: ChatViewModel, private val isMembershipUpdate: Boolean, private val isArtistInfoUpdate: Boolean, private val channel: String) : FlowCollector<ApiResponse<GetChatResponseModel>> {
        override suspend fun emit(value: ApiResponse<GetChatResponseModel>) = handleResult(value)

        private suspend fun handleResult(a: ApiResponse<GetChatResponseModel>) {
            if (a !is ApiResponse.SuccessResponse) return

            // Member, images and sender are set only on a full refresh, not on a membership or
            // artist-info update.
            if (!isMembershipUpdate && !isArtistInfoUpdate) {
                // 현재 사용자가 아닌 첫 번째 멤버
                val members = a.data?.members
                viewModel.setMember(members
                    ?.firstOrNull { it.id != viewModel.pref.getLong("USER_ID") })
                viewModel.updateUiStateFromOuter {
                    it.copy(title = a.data!!.roomName, roomName = a.data!!.roomName)
                }
                // Falls back from the room image to the member image, then to an empty string.
                viewModel.setArtistImage(a.data!!.profileImage ?: viewModel.getMember()?.profileImage ?: "")
                viewModel.setImage(viewModel.getMember()?.profileImage ?: "")
                // Relies on setMember above having found a member other than the current user.
                viewModel.setSender(
                    Sender2(
                        viewModel.getMember()!!.id,
                        if (!a.data!!.name.isNullOrEmpty()) a.data!!.name!! else viewModel.getMember()!!.name,
                        viewModel.getImage(),
                        2,
                        false
                    )
                )
            }
            // Skipped on an artist-info update: view time, channel connection and membership id
            // are refreshed only for the other two modes.
            if (!isArtistInfoUpdate) {
                viewModel.updateViewTimeUseCase(channel)
                // A previous last message id is kept when the response carries none.
                if (a.data!!.lastMessageId != null) {
                    viewModel.setLastMessageId(a.data!!.lastMessageId ?: 0L)
                }
                // No membership is stored as 0.
                viewModel.setMembershipId(a.data!!.membership?.id ?: 0L)
                viewModel.connectChannel(channel)
                if (!a.data!!.description.isNullOrEmpty()) {
                    viewModel.setDescription(a.data!!.description!!)
                }
            }
            // Runs in every mode; the title falls back to the member name when the chat name is
            // null or empty.
            viewModel.updateUiStateFromOuter { state ->
                val name = a.data!!.name ?: ""
                state.copy(
                    title = name.ifEmpty { viewModel.getMember()?.name ?: "" },
                    isChatInfoLoaded = true,
                    memberName = viewModel.getMember()?.name ?: "",
                    chatName = name,
                    image = viewModel.getImage(),
                    userName = viewModel.pref.getString("USER_NAME") ?: "",
                    userAlias = a.data!!.userAlias ?: "",
                    userImage = viewModel.pref.getString("USER_IMAGE") ?: "",
                    membershipName = a.data!!.membership?.name
                )
            }
            viewModel.sendEffectFromOuter(RoomEvent.ArtistInfoLoaded)
            // Without a quota the previous count and limit stay as they were.
            val quota = a.data!!.quota
            if (quota != null) {
                viewModel.messageCount = quota.count
                viewModel.updateUiStateFromOuter {
                    it.copy(messageCount = quota.count.toInt(), messageLimit = quota.limit.toInt())
                }
            }
            // The history is delivered only on a full refresh.
            if (!isMembershipUpdate && !isArtistInfoUpdate) {
                val list = a.data!!.history.filter { it.sender != null }
                val isMuteByFan = a.data!!.isMuteByFan ?: false
                val freeTrialCount = a.data!!.freeTrialCount
                val freeTrialDays = a.data!!.freeTrialDays
                viewModel.updateUiStateFromOuter {
                    it.copy(
                        showPayment = isMuteByFan,
                        freeTrialCount = freeTrialCount ?: 0,
                        freeTrialDays = freeTrialDays ?: 0
                    )
                }
                // collect suspends until the sync flow completes, so NormalChatReady below is sent
                // only after syncing has finished.
                viewModel.syncChannelUseCase(channel).collect { }
                viewModel.sendEffectFromOuter(RoomEvent.NormalChatReady(
                    NormalChatInitData(channel, list, isMuteByFan, freeTrialCount, freeTrialDays)
                ))
                // 히스토리가 비어 있으면 잠시 후 다시 조회
                if (list.isEmpty() && viewModel.shouldRetryHistory()) {
                    // Launched separately so the 1.5 s wait does not hold up this collector; the
                    // retry is cancelled if the ViewModel is cleared.
                    viewModel.viewModelScope.launch {
                        DelayedFirstHistoryLoader(viewModel, channel, isMuteByFan, freeTrialCount, freeTrialDays).invoke()
                    }
                }
            }
            // The membership message is shown only after a membership update, and only if one
            // exists.
            if (isMembershipUpdate) {
                val message = viewModel.getMembershipMessage()
                if (message != null) {
                    viewModel.sendEffectFromOuter(RoomEvent.ShowMessage(message))
                }
            }
        }
    }

    class RoomInfoCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiResponse<RoomInfo>> {
        override suspend fun emit(value: ApiResponse<RoomInfo>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<RoomInfo>) {
            if (a is ApiResponse.SuccessResponse) {
                // A success with null data clears the stored key and count.
                viewModel.roomKey = a.data?.key
                viewModel.roomCount = a.data?.count
                viewModel.updateUiStateFromOuter {
                    it.copy(roomLabel = a.data?.label)
                }
            }
        }
    }

    /**
     * Discards every result, for callers that only need the flow to run.
     */
    class EmptyCollector : FlowCollector<ApiResponse<Boolean>> {
        override suspend fun emit(value: ApiResponse<Boolean>) = handleResult(value)
        private suspend fun handleResult(a: ApiResponse<Boolean>) { /* noop */ }
    }
}
