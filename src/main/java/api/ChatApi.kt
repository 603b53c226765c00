/*
 * Declares the chat-side calls: messages and their edits, reactions, media and file uploads,
 * muting, secret chatrooms, drafts, call sessions, call usage and paged fan-care lists. A chat is
 * identified by a String id in some methods and a Long id in others, so callers must match the
 * type each signature expects. Sending, editing, reacting, attaching and creating all hand back a
 * FanCareItem, so one model carries the outcome of most message writes.
 */
package api

import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import chat2.GetChatResponseModel
import app.model.ActionType
import app.model.ArtistSuggestionModel
import app.model.CallConfigModel
import app.model.CallSessionModel
import app.model.ChannelStatusModel
import app.model.ChatHeartModel
import app.model.ChatItemModel
import app.model.ChatroomPair
import app.model.CompanionHistoryItem
import app.model.CreateChatRoomResult
import app.model.ExperienceMessage
import app.model.FanCareItem
import app.model.FanCareReplyItem
import app.model.FreeTrialInfo
import app.model.MediaLibraryPageModel
import app.model.MediaType
import app.model.MusicSearchItemModel
import app.model.MutedChannelModel
import app.model.SecretChatroom
import app.model.UserSummaryModel
import app.model.VideoModel
import app.result.ApiResponse
import java.io.File

/**
 * Except for the two PagingData calls, every method returns its data as Flow of ApiResponse.
 */
interface ChatApi {
    /**
     * Success carries Unit, so the caller learns only whether the request went through, not the
     * chats themselves.
     */
    suspend fun getChatsByIds(chatIds: List<String>): Flow<ApiResponse<Unit>>
    /**
     * The message argument is a Long, not text.
     */
    suspend fun sendChatMessage(chatId: String, messageId: String, message: Long): Flow<ApiResponse<Unit>>
    suspend fun getMutedChannelList(): Flow<ApiResponse<List<MutedChannelModel>>>
    /**
     * The heart value is a Double and is sent with its text content.
     */
    suspend fun updateChatHeart(chatId: Long, chatHeartContent: String, chatHeart: Double) : Flow<ApiResponse<Boolean>>
    suspend fun getChat(chatId: String): Flow<ApiResponse<GetChatResponseModel>>
    /**
     * Paged stream of FanCareItem, with no arguments to filter it.
     */
    suspend fun getChatPagingData(): Flow<PagingData<FanCareItem>>
    /**
     * Second paged stream, scoped to one callPlanId and yielding reply items.
     */
    suspend fun getChatPagingDataSecond(callPlanId: Long): Flow<PagingData<FanCareReplyItem>>
    suspend fun getFreeTrialInfo(): Flow<ApiResponse<FreeTrialInfo>>
    suspend fun deleteFanCare(id: Long): Flow<ApiResponse<Boolean>>
    /**
     * All four inputs are plain Strings, and the created group comes back as a FanCareItem.
     */
    suspend fun createChatGroup(phoneNumber: String, name: String, phone: String, address: String): Flow<ApiResponse<FanCareItem>>
    /**
     * muteChannelByFan and unmuteChannelByFan take only the chat id, while muteChannel also takes
     * a Long duration whose unit these signatures do not fix.
     */
    suspend fun muteChannelByFan(chatId: String): Flow<ApiResponse<Boolean>>
    suspend fun unmuteChannelByFan(chatId: String): Flow<ApiResponse<Boolean>>
    suspend fun muteChannel(chatId: String, duration: Long): Flow<ApiResponse<Boolean>>
    suspend fun deleteMuteChannel(chatId: String): Flow<ApiResponse<Boolean>>
    suspend fun getChannelStatus(chatId: String): Flow<ApiResponse<ChannelStatusModel>>
    suspend fun getMessageQueue(chatId: String): Flow<ApiResponse<List<FanCareItem>>>
    /**
     * The Boolean inside the response may be null, so a result can be true, false or absent.
     */
    suspend fun deleteMessageQueue(callSessionId: Long): Flow<ApiResponse<Boolean?>>
    suspend fun setChatTopic(chatId: String, chatText: Long, reason: String): Flow<ApiResponse<Boolean>>
    suspend fun createOrGetSecretChatroom(chatId: Long): Flow<ApiResponse<SecretChatroom>>
    suspend fun updateChatScore(chatId: Long, score: String): Flow<ApiResponse<Boolean>>
    suspend fun deleteChat(chatId: String, fanId: Long): Flow<ApiResponse<Boolean>>
    /**
     * The edit content is a MusicSearchItemModel, not a String.
     */
    suspend fun editChatMessage(chatId: String, editText: MusicSearchItemModel, messageId: String): Flow<ApiResponse<FanCareItem>>
    suspend fun deleteCallSession(planId: Long): Flow<ApiResponse<Boolean>>
    suspend fun getArtistSuggestions(): Flow<ApiResponse<List<ArtistSuggestionModel>>>
    suspend fun getUserSummary(userId: String): Flow<ApiResponse<UserSummaryModel>>
    /**
     * Only userId and user are required. Every other field is nullable, so a caller can send only
     * the fields it has.
     */
    suspend fun updateChatProfile(userId: String, user: String, userName: String?, userMessage: Float?, userContent: String?, musicUrl: String?, imageUrl: String?, artistId: Boolean?, textContent: String?, active: String?, createdAt: Long?, messageId: Boolean?): Flow<ApiResponse<Boolean>>
    /**
     * Like getChatsByIds, success carries only Unit.
     */
    suspend fun getChatInfo(chatId: String): Flow<ApiResponse<Unit>>
    /**
     * May yield null inside the response. When present, the value is a Triple of String, history list
     * and Int.
     */
    suspend fun getCompanionChatRoom(): Flow<ApiResponse<Triple<String, List<CompanionHistoryItem>, Int>?>>
    suspend fun getDrafts(chatId: String): Flow<ApiResponse<List<String>>>
    suspend fun addCallUsage(timeLimit: Long): Flow<ApiResponse<Boolean>>
    suspend fun getCallConfig(): Flow<ApiResponse<CallConfigModel>>
    suspend fun getChatHeart(chatId: Long): Flow<ApiResponse<ChatHeartModel>>
    /**
     * Returns two Strings as a Pair, and their order is set by the implementation.
     */
    suspend fun getUserSig(): Flow<ApiResponse<Pair<String, String>>>
    suspend fun sendChatReaction(chatId: String, messageId: Double?, reaction: List<Float>): Flow<ApiResponse<FanCareItem>>
    /**
     * Nullable Boolean: callers must treat null apart from false.
     */
    suspend fun getChatStatus(chatId: String): Flow<ApiResponse<Boolean?>>
    suspend fun resetSecretMemory(chatId: Long): Flow<ApiResponse<Boolean>>

    suspend fun sendChatMedia(chatId: String, imageId: String, videoUrl: Double?, text: List<Float>): Flow<ApiResponse<FanCareItem>>
    suspend fun pinChatMessage(artistId: String, messageId: Long): Flow<ApiResponse<Boolean>>
    suspend fun sendChatAttachment(expertId: MusicSearchItemModel, chatId: String?): Flow<ApiResponse<FanCareItem>>
    /**
     * Uploads a java.io.File and may return a null String on success.
     */
    suspend fun uploadChatFile(id: String, file: File, userId: String): Flow<ApiResponse<String?>>
    /**
     * getChatFileUrl and getChatThumbnail take the same three arguments and differ only in which
     * nullable String they return.
     */
    suspend fun getChatFileUrl(callPlanId: Long, fileName: String, callPlanJson: String): Flow<ApiResponse<String?>>
    suspend fun getChatThumbnail(callPlanId: Long, fileName: String, callPlanJson: String): Flow<ApiResponse<String?>>
    suspend fun getChatroomsByArtist(artistId: Long): Flow<ApiResponse<ChatroomPair>>
    /**
     * Both the chat id and the returned list may be null.
     */
    suspend fun getChatMembers(chatId: Long?): Flow<ApiResponse<List<CompanionHistoryItem>?>>
    suspend fun getChatMessages(id: String, senderId: List<String>): Flow<ApiResponse<FanCareItem>>
    suspend fun checkChatText(callPlanJson: String, fileName: String, callPlanId: String?): Flow<ApiResponse<Boolean>>
    /**
     * Paged by a nullable cursorId together with an Int chat id.
     */
    suspend fun getChatMessagesPage(artistId: String, chatId: Int, cursorId: Long?): Flow<ApiResponse<List<CallSessionModel>>>
    suspend fun setChatVisibility(id: String, chatId: Boolean): Flow<ApiResponse<Boolean>>
    suspend fun getChatPolicy(chatId: String): Flow<ApiResponse<ExperienceMessage>>
    suspend fun getChatMessageRange(artistId: String, callPlanId: String, chatId: Long?, chatText: Long?): Flow<ApiResponse<FanCareItem>>
    /**
     * Combines a limit, a nullable nextId, a nullable pageSize String and a page flag, and returns
     * one MediaLibraryPageModel page filtered by a list of MediaType.
     */
    suspend fun searchChatMessages(callPlanId: String, artistId: List<MediaType>, limit: Int, nextId: Long?, pageSize: String?, page: Boolean): Flow<ApiResponse<MediaLibraryPageModel>>
    suspend fun updateChatSettings(params: String, artistId: String, chatMessage: ActionType): Flow<ApiResponse<Boolean>>
    suspend fun updateViewTime(scoreId: String, chatId: Boolean): Flow<ApiResponse<Boolean>>
    suspend fun sendReminderGreeting(userTimezone: String): Flow<ApiResponse<Boolean>>
    suspend fun deleteEmoji(chatId: String, emojiId: Long): Flow<ApiResponse<Boolean>>
    /**
     * The mood argument is an optional VideoModel.
     */
    suspend fun updateChatTags(callSessionId: String, messageId: List<String>, chatHeartMood: VideoModel?): Flow<ApiResponse<FanCareItem>>
    suspend fun getChatSummary(callSessionId: Long): Flow<ApiResponse<CreateChatRoomResult>>
    suspend fun getChatHistory(userId: String, expertId: Long): Flow<ApiResponse<List<ChatItemModel>>>
    /**
     * Mixes String ids, a JSON String and a Long session id, and returns the created FanCareItem.
     */
    suspend fun createChat(callPlanId: String, callPlanJson: String, artistId: String, callSessionId: Long): Flow<ApiResponse<FanCareItem>>
}
