/*
 * Suspend-based contract for channel chat, fan-care posts and replies, message queues, muting,
 * drafts, emoji reactions, media and voice sends, and a single companion chat room. Each call
 * returns a Flow. Every call except getFanCare and getFanCareReplies wraps its payload in
 * ApiState. getVoiceNudge, getVoice, getHelloAudio and sendChatAudio hand back an InputStream
 * rather than a parsed model. Companion calls take no channel argument, unlike their channel chat
 * counterparts.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ChannelStatusModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import ai.lordevia.blooming.domain.model.DraftAction
import ai.lordevia.blooming.domain.model.FanCareItemModel
import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import ai.lordevia.blooming.domain.model.MutedChannelModel
import ai.lordevia.blooming.domain.model.UserSummaryModel
import ai.lordevia.blooming.domain.model.VideoModel
import ai.lordevia.blooming.domain.response.GetChatResponseModel
import androidx.paging.PagingData
import java.io.InputStream
import kotlinx.coroutines.flow.Flow

interface ChatRepository {

    suspend fun getChat(
        channel: String
    ): Flow<ApiState<GetChatResponseModel>>

    suspend fun getChatHistory(
        channel: String,
        lastId: Long
    ): Flow<ApiState<List<ChatItemModel>>>

    suspend fun updateChannelInfo(
        channel: String,
        agentOn: Boolean
    ): Flow<ApiState<Boolean>>

    /**
     * Only channel, text, locale and confidence lack defaults; confidence is nullable but must
     * still be passed. The trailing parameters default to null, so callers name the ones they set.
     * Overriding implementations inherit these defaults, because Kotlin forbids restating them.
     */
    suspend fun sendChat(
        channel: String,
        text: String,
        locale: String,
        confidence: Float?,
        accessToken: String? = null,
        artistName: String? = null,
        musicName: String? = null,
        active: Boolean? = null,
        playbackStatus: String? = null,
        platform: String? = null,
        timestamp: Long? = null,
        isReply: Boolean? = null,
    ): Flow<ApiState<Boolean>>

    suspend fun getUserSummary(
        channelName:String
    ): Flow<ApiState<UserSummaryModel>>

    /**
     * Yields a pair of strings, and the signature does not say which half is which, so check the
     * implementation before destructuring.
     */
    suspend fun getUserSig(): Flow<ApiState<Pair<String, String>>>

    suspend fun checkChatText(
        text: String,
        channel: String,
        language: String
    ): Flow<ApiState<Boolean>>

    suspend fun deleteFanCare(
        fanCareId: Long
    ): Flow<ApiState<Boolean>>

    /**
     * Unlike its neighbours, this emits PagingData with no ApiState wrapper, so load errors
     * surface through the paging load states instead.
     */
    suspend fun getFanCare(): Flow<PagingData<FanCareItemModel>>

    suspend fun getFanCareReplies(
        fanCareId: Long
    ): Flow<PagingData<FanCareReplyItemModel>>

    suspend fun sendFanCare(
        text: String,
        image: List<String>,
        video: VideoModel? = null
    ): Flow<ApiState<FanCareItemModel>>

    /**
     * originTimeStamp and fanCareReplyId are both nullable, so a DM can be sent with neither
     * reference.
     */
    suspend fun sendFanCareDM(
        channel: String,
        text: String,
        originTimeStamp: Long?,
        fanCareReplyId: Long?
    ): Flow<ApiState<FanCareItemModel>>

    suspend fun muteChannelByFan(
        channel: String
    ): Flow<ApiState<Boolean>>

    suspend fun unmuteChannelByFan(
        channel: String
    ): Flow<ApiState<Boolean>>

    suspend fun getMessageQueue(
        channel: String
    ): Flow<ApiState<List<FanCareItemModel>>>

    suspend fun deleteMessageQueue(
        id: Long
    ): Flow<ApiState<Boolean>>

    suspend fun getMutedChannelList(): Flow<ApiState<List<MutedChannelModel>>>

    suspend fun deleteMuteChannel(
        channel: String
    ): Flow<ApiState<Boolean>>

    suspend fun sendChatImage(
        channel: String,
        image: List<String>
    ): Flow<ApiState<FanCareItemModel>>

    suspend fun sendChatVideo(
        channel: String,
        url: String,
        thumbnail: String,
        duration: Long
    ): Flow<ApiState<FanCareItemModel>>

    suspend fun getVoiceNudge(
        channel: String, silentCount: Int
    ): Flow<ApiState<InputStream>>

    suspend fun sendAnniversaryMessage(
        channel: String
    ): Flow<ApiState<Boolean>>


    /**
     * language defaults to null, so only text and botId are required.
     */
    suspend fun getVoice(
       text: String,
       botId: Long,
       language: String? = null
    ): Flow<ApiState<InputStream>>

    suspend fun getHelloAudio(
        artistId: Long,
        language: String
    ): Flow<ApiState<InputStream>>

    suspend fun getChannelStatus(
        channel: String
    ): Flow<ApiState<ChannelStatusModel>>

    suspend fun reportHistory(
        channel: String,
        timestamp: Long
    ): Flow<ApiState<Boolean>>

    suspend fun getDrafts(channel: String): Flow<ApiState<List<String>>>

    suspend fun logDraftSelection(
        channel: String,
        draftText: String,
        action: DraftAction
    ): Flow<ApiState<Boolean>>
    /**
     * Overload of the Long-duration sendChatVideo above; only the duration type differs, so the
     * argument's static type picks which one runs.
     */
    suspend fun sendChatVideo(
        channel: String,
        url: String,
        thumbnail: String,
        duration: String
    ): Flow<ApiState<FanCareItemModel>>

    suspend fun getCompanionChatRoom(): Flow<ApiState<Pair<String, List<CompanionHistoryItemModel>>>>

    suspend fun sendCompanionChatMessage(text: String): Flow<ApiState<Unit>>

    suspend fun sendCompanionChatImage(
        image: List<String>
    ): Flow<ApiState<Unit>>

    suspend fun sendCompanionChatVideo(
        url: String,
        thumbnail: String,
        duration: Long
    ): Flow<ApiState<Unit>>

    /**
     * Same Long and String split as sendChatVideo: the type of the duration argument chooses
     * between this and the overload above.
     */
    suspend fun sendCompanionChatVideo(
        url: String,
        thumbnail: String,
        duration: String
    ): Flow<ApiState<Unit>>

    /**
     * lastId defaults to null, so calling with no argument is allowed; getChatHistory, by
     * contrast, requires a non-null Long.
     */
    suspend fun getCompanionChatHistory(
        lastId: Long? = null
    ): Flow<ApiState<List<CompanionHistoryItemModel>>>

    suspend fun sendArtistHeartBeat(
        channel: String
    ): Flow<ApiState<Boolean>>

    /**
     * Takes the same first four parameters as sendChat, but answers with an InputStream rather
     * than a Boolean.
     */
    suspend fun sendChatAudio(
        channel: String,
        text: String,
        locale: String,
        confidence: Float?
    ): Flow<ApiState<InputStream>>

    suspend fun updateViewTime(
        channel: String,
        isCompanion: Boolean
    ): Flow<ApiState<Boolean>>

    suspend fun uploadCallFile(
        sessionId: Long,
        file: String
    ): Flow<ApiState<String>>

    suspend fun updateCallSession(
        sessionId: Long,
        url: String,
        duration: Double
    ): Flow<ApiState<Boolean>>

    suspend fun sendEmoji(
        channel: String,
        timestamp: Long,
        emoji: String
    ): Flow<ApiState<Boolean>>

    suspend fun deleteEmoji(
        channel: String,
        timestamp: Long
    ): Flow<ApiState<Boolean>>

    suspend fun deleteChat(channel: String, timestamp: Long): Flow<ApiState<Boolean>>

    /**
     * Differs from muteChannelByFan by also taking a timestamp.
     */
    suspend fun muteChannel(channel: String, timeStamp: Long, ): Flow<ApiState<Boolean>>
}
