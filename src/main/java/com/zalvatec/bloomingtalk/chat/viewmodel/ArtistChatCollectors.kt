package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import app.chat.state.ChatState
import app.model.ChannelStatusModel
import app.model.ChatItemModel
import app.model.FanCareItem
import app.model.MemberModel
import app.model.Sender2
import app.result.ApiResponse
import chat2.GetChatResponseModel
import com.zalvatec.bloomingtalk.util.ChatRoleType
import kotlinx.coroutines.flow.FlowCollector

// Collectors ArtistChatViewModel names that were not in the tree (only what its call sites need).

/** A history page: success hands the items to translateHistory; the loading row goes either way. */
class HistoryCollector(private val viewModel: ArtistChatViewModel) : FlowCollector<ApiResponse<List<ChatItemModel>>> {
    override suspend fun emit(value: ApiResponse<List<ChatItemModel>>) {
        if (value is ApiResponse.SuccessResponse) value.data?.let { viewModel.translateHistory(it, true) }
        viewModel.setLoading(false)
        viewModel.setLoadingMessage(false)
    }
}

/** Translations by timestamp are written onto the items, which then join the confirmed list. */
class ArtistHistoryTranslationCollector(
    private val history: List<ChatItemModel>,
    private val isPaging: Boolean,
    private val viewModel: ArtistChatViewModel,
) : FlowCollector<ApiState<List<Pair<Long, String>>>> {
    override suspend fun emit(value: ApiState<List<Pair<Long, String>>>) {
        if (value is ApiState.Loading) return
        if (value is ApiState.Success) history.forEach { item ->
            value.data?.firstOrNull { it.first == item.timeStamp }?.let { item.translatedText = it.second }
        }
        viewModel.addHistoryMessages(history)
    }
}

object ResultIgnoreCollector : FlowCollector<ApiResponse<Boolean?>> {
    override suspend fun emit(value: ApiResponse<Boolean?>) = Unit
}

/** A removed reaction clears the emoji of the message. */
class SeenClearCollector(private val viewModel: ArtistChatViewModel, private val timestamp: Long) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        if (value is ApiResponse.SuccessResponse && value.data == true) viewModel.updateConfirmedItem(timestamp) { it.emojiValue = null }
    }
}

/** A deleted message stays in the list marked deleted. */
class DeletedChatCollector(private val viewModel: ArtistChatViewModel, private val timestamp: Long) : FlowCollector<ApiResponse<Boolean>> {
    override suspend fun emit(value: ApiResponse<Boolean>) {
        if (value is ApiResponse.SuccessResponse && value.data == true) viewModel.updateConfirmedItem(timestamp) { it.isDeleted = true }
    }
}

/** An uploaded (or resolved) media URL goes to the screen with its kind; other results are dropped. */
class MediaUrlCollector(private val type: String, private val viewModel: ArtistChatViewModel) : FlowCollector<ApiResponse<String>> {
    override suspend fun emit(value: ApiResponse<String>) {
        val url = (value as? ApiResponse.SuccessResponse)?.data ?: return
        val kind = ChatState.MediaKind.entries.firstOrNull { it.name.equals(type, ignoreCase = true) } ?: ChatState.MediaKind.IMAGE
        viewModel.sendEffect(ChatState.MediaReady(kind, url))
    }
}

class MediaTypeCollector(private val type: String, private val flag: Boolean, private val viewModel: ArtistChatViewModel) :
    FlowCollector<ApiResponse<String>> by MediaUrlCollector(if (flag) ChatState.MediaKind.THUMBNAIL.name else type, viewModel)

/** The channel status decides whether the artist may chat in the room. */
class RoomTypeCollector(private val viewModel: ArtistChatViewModel) : FlowCollector<ApiResponse<ChannelStatusModel>> {
    override suspend fun emit(value: ApiResponse<ChannelStatusModel>) {
        val status = (value as? ApiResponse.SuccessResponse)?.data ?: return
        viewModel.updateUiState { it.copy(isChatAvailable = status.chatAvailable) }
    }
}

/** Room info: the fan member, the artist as sender, names and AI switch; the first load also hands over the history. */
class ArtistChatInfoCollector(
    private val isMembershipUpdate: Boolean,
    private val isArtistInfoUpdate: Boolean,
    private val viewModel: ArtistChatViewModel,
    private val channel: String,
) : FlowCollector<ApiResponse<GetChatResponseModel>> {
    override suspend fun emit(value: ApiResponse<GetChatResponseModel>) {
        val info = (value as? ApiResponse.SuccessResponse)?.data ?: return
        val myId = viewModel.pref.getLongOrZero("USER_ID")
        viewModel.member = info.members.firstOrNull { it.id != myId } ?: viewModel.member
        val me: MemberModel? = info.members.firstOrNull { it.id == myId }
        viewModel.sender = Sender2(myId, me?.name ?: "", me?.profileImage ?: "", ChatRoleType.ARTIST_DM.value, false)
        viewModel.updateUiState {
            it.copy(roomName = info.name, fanAliasByArtist = info.userAlias ?: "", isAiOn = info.agentOn, isInitialLoading = false)
        }
        if (!isMembershipUpdate && !isArtistInfoUpdate) viewModel.sendEffect(ChatState.ChatInitReady(channel, info.history))
    }
}

/** Queued fan-care items of this room are offered to the screen one by one. */
class MessageQueueCollector(private val viewModel: ArtistChatViewModel, private val channel: String) : FlowCollector<ApiResponse<List<FanCareItem>>> {
    override suspend fun emit(value: ApiResponse<List<FanCareItem>>) {
        (value as? ApiResponse.SuccessResponse)?.data?.filter { it.channel == null || it.channel == channel }
            ?.forEach { viewModel.sendEffect(ChatState.FanCareReady("queue", it)) }
    }
}

/** Builds the chat item of a fan-care item and reports it (or the failure) to the listener. */
interface FanCareItemProcessingListener {
    fun onProcessingComplete(chatItem: ChatItemModel)
    fun onError(throwable: Throwable)
    fun onProcessingCancelled()

    fun start(item: FanCareItem, member: MemberModel?) {
        if (member == null) return onProcessingCancelled()
        try {
            onProcessingComplete(ChatItemModel(contentType = item.type ?: 1, text = item.text, images = item.images?.filterNotNull(),
                video = item.video, audio = item.audio, musicCard = item.musicCard))
        } catch (e: Exception) {
            onError(e)
        }
    }
}

/** An approved fan-care item leaves the message queue. */
fun ArtistChatViewModel.approveFanCareItem(id: Long) = deleteMessageQueue(id)

/** A rejected one leaves the queue too, and its pending row shows the error code. */
fun ArtistChatViewModel.rejectFanCareItem(id: Long, errorCode: Int) {
    deleteMessageQueue(id)
    updateTempMessage(id, errorCode)
}
