package api

import kotlinx.coroutines.flow.Flow as f_2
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
 * Every call here except setArtistNotification wraps its result in f_2 of ApiResponse, so callers
 * unwrap both layers.
 */
interface ArtistApi {
    suspend fun searchArtists(query: String): f_2<ApiResponse<List<ArtistSearchResultModel>>> //아티스트 검색
    suspend fun getArtistMe(artistId: Long): f_2<ApiResponse<ArtistMe>> //아티스트 정보
    /**
     * All profile fields, heartScore included, are sent as strings, so callers format numbers and
     * dates beforehand.
     */
    suspend fun updateArtistProfile(artistId: Long, nickname: String, relation: String, birthDate: String, job: String, heartScore: String): f_2<ApiResponse<Boolean>>
    suspend fun updateArtistStatus(artistId: Long, status: String): f_2<ApiResponse<Boolean>> //아티스트 상태 수정
    /**
     * blockArtist and unfollowArtist take the artist id as a String, while the other artist calls
     * here take a Long.
     */
    suspend fun blockArtist(artistId: String): f_2<ApiResponse<Boolean>> //아티스트 차단
    suspend fun reportArtist(messageId: String): f_2<ApiResponse<Boolean>> //아티스트 신고
    suspend fun getArtistProfile(artistId: Long): f_2<ApiResponse<ArtistProfileModel>> //아티스트 정보 조회
    suspend fun unfollowArtist(artistId: String): f_2<ApiResponse<Boolean>> //아티스트 팔로우 취소
    suspend fun deleteUser(artistId: Long): f_2<ApiResponse<Boolean>>

    suspend fun getUserProfile(): f_2<ApiResponse<UserProfileModel>>
    suspend fun submitArtistFeedback(artistId: Long, callTags: String?, callMode: String?): f_2<ApiResponse<Boolean>>

    suspend fun updateArtistSettings(artistId: Long, contentId: ArtistProfileModel): f_2<ApiResponse<Boolean>>

    suspend fun getCallArtists(): f_2<ApiResponse<List<CallArtistModel>>>

    /**
     * Returns a bare Boolean instead of a wrapped response.
     */
    suspend fun setArtistNotification(artistId: Boolean, userContext: String, chatId: String): Boolean

    suspend fun updateArtistFlag(artistId: Boolean, chatId: String, chatContext: String): f_2<ApiResponse<Heartbeat>>

    suspend fun getHeartLevel(id: Long): f_2<ApiResponse<HeartLevel>>
    suspend fun getMomentArtists(): f_2<ApiResponse<List<MomentArtist>>>
    suspend fun followArtists(artistId: Long, greetings: List<ArtistGreeting>): f_2<ApiResponse<Boolean>>
}
