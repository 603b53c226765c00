package api

import kotlinx.coroutines.flow.Flow as f_2
import androidx.paging.PagingData
import chat2.GetChatResponseModel
import kotlin.Unit as I_2
import kotlin.Pair as q_2
import kotlin.Triple as w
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
 * Except for the two PagingData calls, every method returns its data as f_2 of ApiResponse.
 */
interface ChatApi {
    suspend fun getChatsByIds(chatIds: List<String>): f_2<ApiResponse<I_2>>
    suspend fun sendChatMessage(chatId: String, messageId: String, message: Long): f_2<ApiResponse<I_2>>
    suspend fun getMutedChannelList(): f_2<ApiResponse<List<MutedChannelModel>>>
    /**
     * chatId is a Long in the heart, score and secret-chatroom calls but a String in most others,
     * so convert it for each call.
     */
    suspend fun updateChatHeart(chatId: Long, chatHeartContent: String, chatHeart: Double) : f_2<ApiResponse<Boolean>>
    suspend fun getChat(chatId: String): f_2<ApiResponse<GetChatResponseModel>>
    suspend fun getChatPagingData(): f_2<PagingData<FanCareItem>>
    suspend fun getChatPagingDataSecond(callPlanId: Long): f_2<PagingData<FanCareReplyItem>>
    suspend fun getFreeTrialInfo(): f_2<ApiResponse<FreeTrialInfo>>
    suspend fun deleteFanCare(id: Long): f_2<ApiResponse<Boolean>>
    suspend fun createChatGroup(phoneNumber: String, name: String, phone: String, address: String): f_2<ApiResponse<FanCareItem>>
    /**
     * The mute calls may yield a null Boolean inside the response, while deleteMuteChannel's
     * Boolean is non-nullable.
     */
    suspend fun muteChannelByFan(chatId: String): f_2<ApiResponse<Boolean>>
    suspend fun unmuteChannelByFan(chatId: String): f_2<ApiResponse<Boolean>>
    suspend fun muteChannel(chatId: String, duration: Long): f_2<ApiResponse<Boolean>>
    suspend fun deleteMuteChannel(chatId: String): f_2<ApiResponse<Boolean>>
    suspend fun getChannelStatus(chatId: String): f_2<ApiResponse<ChannelStatusModel>>
    suspend fun getMessageQueue(chatId: String): f_2<ApiResponse<List<FanCareItem>>>
    suspend fun deleteMessageQueue(callSessionId: Long): f_2<ApiResponse<Boolean?>>
    suspend fun setChatTopic(chatId: String, chatText: Long, reason: String): f_2<ApiResponse<Boolean>>
    suspend fun createOrGetSecretChatroom(chatId: Long): f_2<ApiResponse<SecretChatroom>>
    suspend fun updateChatScore(chatId: Long, score: String): f_2<ApiResponse<Boolean>>
    suspend fun deleteChat(chatId: String, fanId: Long): f_2<ApiResponse<Boolean>>
    /**
     * editChatMessage and sendChatAttachment both carry a MusicSearchItemModel as their payload.
     */
    suspend fun editChatMessage(chatId: String, editText: MusicSearchItemModel, messageId: String): f_2<ApiResponse<FanCareItem>>
    suspend fun deleteCallSession(planId: Long): f_2<ApiResponse<Boolean>>
    suspend fun getArtistSuggestions(): f_2<ApiResponse<List<ArtistSuggestionModel>>>
    suspend fun getUserSummary(userId: String): f_2<ApiResponse<UserSummaryModel>>
    /**
     * Twelve positional arguments, several of them nullable. Pass them by name so the many String
     * parameters are not swapped.
     */
    suspend fun updateChatProfile(userId: String, user: String, userName: String?, userMessage: Float?, userContent: String?, musicUrl: String?, imageUrl: String?, artistId: Boolean?, textContent: String?, active: String?, createdAt: Long?, messageId: Boolean?): f_2<ApiResponse<Boolean>>
    suspend fun getChatInfo(chatId: String): f_2<ApiResponse<I_2>>
    /**
     * May yield null inside the response. When present, the value is a w of String, history list
     * and Int.
     */
    suspend fun getCompanionChatRoom(): f_2<ApiResponse<w<String, List<CompanionHistoryItem>, Int>?>>
    suspend fun getDrafts(chatId: String): f_2<ApiResponse<List<String>>>
    suspend fun addCallUsage(timeLimit: Long): f_2<ApiResponse<Boolean>>
    suspend fun getCallConfig(): f_2<ApiResponse<CallConfigModel>>
    suspend fun getChatHeart(chatId: Long): f_2<ApiResponse<ChatHeartModel>>
    suspend fun getUserSig(): f_2<ApiResponse<q_2<String, String>>>
    /**
     * sendChatReaction and sendChatMedia share one shape: a String id, a nullable Double and a
     * List<Float>.
     */
    suspend fun sendChatReaction(chatId: String, messageId: Double?, reaction: List<Float>): f_2<ApiResponse<FanCareItem>>
    suspend fun getChatStatus(chatId: String): f_2<ApiResponse<Boolean?>>
    suspend fun resetSecretMemory(chatId: Long): f_2<ApiResponse<Boolean>>

    suspend fun sendChatMedia(chatId: String, imageId: String, videoUrl: Double?, text: List<Float>): f_2<ApiResponse<FanCareItem>>
    suspend fun pinChatMessage(artistId: String, messageId: Long): f_2<ApiResponse<Boolean>>
    suspend fun sendChatAttachment(expertId: MusicSearchItemModel, chatId: String?): f_2<ApiResponse<FanCareItem>>
    suspend fun uploadChatFile(id: String, file: File, userId: String): f_2<ApiResponse<String?>>
    /**
     * getChatFileUrl and getChatThumbnail take identical arguments, so the method name alone
     * selects which String comes back.
     */
    suspend fun getChatFileUrl(callPlanId: Long, fileName: String, callPlanJson: String): f_2<ApiResponse<String?>>
    suspend fun getChatThumbnail(callPlanId: Long, fileName: String, callPlanJson: String): f_2<ApiResponse<String?>>
    suspend fun getChatroomsByArtist(artistId: Long): f_2<ApiResponse<ChatroomPair>>
    suspend fun getChatMembers(chatId: Long?): f_2<ApiResponse<List<CompanionHistoryItem>?>>
    suspend fun getChatMessages(id: String, senderId: List<String>): f_2<ApiResponse<FanCareItem>>
    /**
     * Takes the same three values as the file calls above, but in reverse order and with
     * callPlanId as a String.
     */
    suspend fun checkChatText(callPlanJson: String, fileName: String, callPlanId: String?): f_2<ApiResponse<Boolean>>
    /**
     * cursorId is nullable, and chatId here is an Int.
     */
    suspend fun getChatMessagesPage(artistId: String, chatId: Int, cursorId: Long?): f_2<ApiResponse<List<CallSessionModel>>>
    suspend fun setChatVisibility(id: String, chatId: Boolean): f_2<ApiResponse<Boolean>>
    suspend fun getChatPolicy(chatId: String): f_2<ApiResponse<ExperienceMessage>>
    suspend fun getChatMessageRange(artistId: String, callPlanId: String, chatId: Long?, chatText: Long?): f_2<ApiResponse<FanCareItem>>
    suspend fun searchChatMessages(callPlanId: String, artistId: List<MediaType>, limit: Int, nextId: Long?, pageSize: String?, page: Boolean): f_2<ApiResponse<MediaLibraryPageModel>>
    suspend fun updateChatSettings(params: String, artistId: String, chatMessage: ActionType): f_2<ApiResponse<Boolean>>
    suspend fun updateViewTime(scoreId: String, chatId: Boolean): f_2<ApiResponse<Boolean>>
    suspend fun sendReminderGreeting(userTimezone: String): f_2<ApiResponse<Boolean>>
    suspend fun deleteEmoji(chatId: String, emojiId: Long): f_2<ApiResponse<Boolean>>
    suspend fun updateChatTags(callSessionId: String, messageId: List<String>, chatHeartMood: VideoModel?): f_2<ApiResponse<FanCareItem>>
    suspend fun getChatSummary(callSessionId: Long): f_2<ApiResponse<CreateChatRoomResult>>
    suspend fun getChatHistory(userId: String, expertId: Long): f_2<ApiResponse<List<ChatItemModel>>>
    suspend fun createChat(callPlanId: String, callPlanJson: String, artistId: String, callSessionId: Long): f_2<ApiResponse<FanCareItem>>
}
