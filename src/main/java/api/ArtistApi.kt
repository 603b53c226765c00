/*
 * Declares the artist and user-profile calls: search, profile reads and updates, status, blocking,
 * reporting, following, feedback, notification flags and heart level. Artist ids are Long in some
 * methods and String in others, so callers must convert per method rather than reuse one id type.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.ArtistGreeting
import app.model.ArtistMe
import app.model.ArtistProfileModel
import app.model.ArtistSearchResultModel
import app.model.CallArtistModel
import app.model.HeartLevel
import app.model.Heartbeat
import app.model.MomentArtist
import app.model.UserProfileModel
import app.result.ApiResponse

/**
 * Every call here except setArtistNotification wraps its result in Flow of ApiResponse, so callers
 * unwrap both layers.
 */
interface ArtistApi {
    suspend fun searchArtists(query: String): Flow<ApiResponse<List<ArtistSearchResultModel>>> //아티스트 검색
    suspend fun getArtistMe(artistId: Long): Flow<ApiResponse<ArtistMe>> //아티스트 정보
    /**
     * Every profile field goes as a String, heartScore included, so callers format numbers before
     * the call.
     */
    suspend fun updateArtistProfile(artistId: Long, nickname: String, relation: String, birthDate: String, job: String, heartScore: String): Flow<ApiResponse<Boolean>>
    suspend fun updateArtistStatus(artistId: Long, status: String): Flow<ApiResponse<Boolean>> //아티스트 상태 수정
    /**
     * Takes the artist id as a String, while getArtistMe and getArtistProfile take a Long.
     */
    suspend fun blockArtist(artistId: String): Flow<ApiResponse<Boolean>> //아티스트 차단
    /**
     * Keyed by a message id, not an artist id.
     */
    suspend fun reportArtist(messageId: String): Flow<ApiResponse<Boolean>> //아티스트 신고
    suspend fun getArtistProfile(artistId: Long): Flow<ApiResponse<ArtistProfileModel>> //아티스트 정보 조회
    suspend fun unfollowArtist(artistId: String): Flow<ApiResponse<Boolean>> //아티스트 팔로우 취소
    suspend fun deleteUser(artistId: Long): Flow<ApiResponse<Boolean>>

    suspend fun getUserProfile(): Flow<ApiResponse<UserProfileModel>>
    suspend fun submitArtistFeedback(artistId: Long, callTags: String?, callMode: String?): Flow<ApiResponse<Boolean>>

    /**
     * The whole ArtistProfileModel travels in the parameter named contentId.
     */
    suspend fun updateArtistSettings(artistId: Long, contentId: ArtistProfileModel): Flow<ApiResponse<Boolean>>

    suspend fun getCallArtists(): Flow<ApiResponse<List<CallArtistModel>>>

    /**
     * The first parameter is a Boolean even though it is named artistId. The Boolean result comes
     * back after suspension, with no Flow around it.
     */
    suspend fun setArtistNotification(artistId: Boolean, userContext: String, chatId: String): Boolean

    /**
     * Same parameter shape as setArtistNotification, but the result is a Heartbeat inside Flow and
     * ApiResponse.
     */
    suspend fun updateArtistFlag(artistId: Boolean, chatId: String, chatContext: String): Flow<ApiResponse<Heartbeat>>

    suspend fun getHeartLevel(id: Long): Flow<ApiResponse<HeartLevel>>
    suspend fun getMomentArtists(): Flow<ApiResponse<List<MomentArtist>>>
    /**
     * Sends the follow together with a list of ArtistGreeting values in one call.
     */
    suspend fun followArtists(artistId: Long, greetings: List<ArtistGreeting>): Flow<ApiResponse<Boolean>>
}
