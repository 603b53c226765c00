/*
 * Applies a chat room response for one channel to the view model, with two flags choosing how much
 * to refresh. A full load, with neither flag set, sets up the other member, the history, the room
 * name, the images and the ChatInfoSender. On the fan side, the room is then created and playlist
 * and membership data are filled in, unless only artist info is being refreshed. On the artist
 * side, chat availability is decided from the membership status and a heartbeat is sent. Every
 * success ends by publishing the alias triple and, if it changed, the heart relation; other states
 * are ignored.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.response.GetChatResponseModel
import com.zalvatec.bloomingtalk.util.Common
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ChatInfoCollector constructor(
    private val isMembershipUpdate: Boolean,
    private val isArtistInfoUpdate: Boolean,
    private val viewModel: ChatViewModel,
    private val scope: CoroutineScope,
    private val channel: String,
) : FlowCollector<ApiState<GetChatResponseModel>> {
    override suspend fun emit(value: ApiState<GetChatResponseModel>) {
        when (value) {
            is ApiState.Success -> {
                // Update passes skip this block and keep whatever it set on the last full load.
                if (isMembershipUpdate.not() && isArtistInfoUpdate.not()) {
                    // The other participant is the first member whose id is not the stored
                    // USER_ID; if none matches, member is null.
                    viewModel.member = value.data?.members?.find { member -> member.id != viewModel.pref.getLong("USER_ID") }
                    val historyMessages =
                        value.data!!.history.filter { messageModel -> messageModel.sender != null }
                    if (Common.isArtist) {
                        viewModel.translateHistory(historyMessages)
                    } else {
                        viewModel._isMuteByFan.value = value.data!!.isMutedByFan ?: false
                        viewModel._history.value = historyMessages
                        viewModel.sendFirstChatEventLog(historyMessages, "blooming")
                            viewModel.addHistoryMessages(historyMessages)
                    }
                    // Artists see the user alias, falling back to the other member's name; fans
                    // see the room name.
                    viewModel._chatRoomName.value = if (Common.isArtist) {
                        value.data!!.userAlias ?: viewModel.member!!.name
                    } else {
                        value.data!!.name
                    }
                    viewModel._isArtist.value = Common.isArtist
                    // Example: with no subscription image and a member without a profile image,
                    // artistImage becomes an empty string.
                    viewModel.artistImage = value.data!!.subscriptionImage ?: viewModel.member?.profileImage ?: ""
                    viewModel.image = viewModel.member?.profileImage ?: ""
                    viewModel.sender = ChatInfoSender(viewModel, value)
                }
                // A membership update still runs this block; an artist-info update or the artist
                // side skips it.
                if (isArtistInfoUpdate.not() && !Common.isArtist) {
                    viewModel.createChatRoomUseCase.invoke(channel)

                    value.data!!.playListId?.let { playlistId ->
                        viewModel.playListId = playlistId
                    }

                    value.data!!.artistProductName?.let { productName ->
                        if (productName.isNotEmpty()) {
                            viewModel.artistProductName = productName
                            // A missing membership resets both ids to 0, as do null id or planId
                            // fields; the channel status is fetched only after a non-empty product
                            // name.
                            value.data!!.membership?.let { membership ->
                                viewModel.membershipId = membership.id ?: 0L
                                viewModel._planId.value = membership.planId ?: 0L
                            } ?: kotlin.run {
                                viewModel.membershipId = 0L
                                viewModel._planId.value = 0L
                            }
                            viewModel.getChannelStatus(channel)
                        }
                    }
                }

                if (Common.isArtist) {
                    // Any other status, including a null membership, makes chat available and
                    // loads drafts first.
                    if (value.data!!.membership?.status == "trial_expired" ||
                        value.data!!.membership?.status == "subscription_expired" ||
                        value.data!!.membership?.status == "using_charge"
                    ) {
                        viewModel._isChatAvailable.value = false
                    } else {
                        if (Common.isArtist) {
                            viewModel.loadDrafts(channel)
                        }
                        viewModel._isChatAvailable.value = true
                    }

                    // Sent on the artist side whether or not chat is available.
                    viewModel.sendArtistHeartBeat(channel)
                    viewModel._isUseDailyFreeMessage.value = false
                }

                // Runs on every success, so in update passes the triple carries the sender from
                // the last full load.
                viewModel._artistInformation.value = Triple(
                    viewModel.sender,
                    value.data!!.artistAlias ?: "",
                    value.data!!.userAlias ?: ""
                )

                // A null heart relation in the response leaves the current value untouched.
                value.data!!.heartRelation?.let {
                    // 초기 데이터와 실제 데이터를 비교하여 다를 경우에만 업데이트
                    val currentHeartRelation = viewModel._heartRelation.value
                    if (currentHeartRelation == null || currentHeartRelation.id != it.id || 
                        currentHeartRelation.level != it.level || currentHeartRelation.point != it.point) {
                        viewModel._heartRelation.value = it
                    }
                }
            }

            else -> {
                // Error
            }
        }
    }

}
