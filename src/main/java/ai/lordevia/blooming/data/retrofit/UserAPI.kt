/*
 * Declares Retrofit calls for user and artist accounts: profiles, report, ban and delete, search,
 * heartbeat, heart level, following, friends, minor-mode password actions and collected info.
 * Several methods share one endpoint and differ only in their types. setPhoneToken,
 * updateUserProfile, updateArtistProfile and updateArtistGreetings all send PATCH
 * api/users/{user_id} with different bodies. GET api/users/{user_id} is read as either
 * ArtistProfileResponse or ArtistMeResponse. Every call returns the raw Response, so HTTP error
 * statuses arrive as unsuccessful responses rather than as exceptions.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.ArtistMeResponse
import app.dto.ArtistProfileResponse
import app.dto.ArtistSearchResponse
import app.dto.CallArtistsResponse
import app.dto.CollectedInfoResponse
import app.dto.HeartLevelResponse
import app.dto.HeartbeatResponse
import app.dto.MomentArtistsResponse
import app.dto.SuccessResponse
import app.dto.UserProfileResponse
import app.request.AddFriendRequest
import app.request.BanRequest
import app.request.MinorModePasswordRequest
import ai.lordevia.blooming.data.retrofit.request.PhoneTokenRequest
import app.request.UpdateAliasRequest
import app.request.UpdateArtistGreetingsRequest
import app.request.UpdateArtistProfileRequest
import app.request.UpdateUserProfileRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserAPI {

    /**
     * Uses the same PATCH target as the profile and greeting updates below; only the body type
     * differs.
     */
    @PATCH("api/users/{user_id}")
    suspend fun setPhoneToken(
        @Path("user_id") userId: Long,
        @Body request: PhoneTokenRequest
    ): Response<BaseResponse<SuccessResponse>>

    @POST("api/users/{user_id}/report")
    suspend fun reportUser(
        @Path("user_id") userId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Unlike reportUser, a ban carries a BanRequest body.
     */
    @POST("api/users/{user_id}/ban")
    suspend fun banUser(
        @Path("user_id") userId: Long,
        @Body request: BanRequest
    ): Response<BaseResponse<SuccessResponse>>

    @DELETE("api/users/{user_id}")
    suspend fun deleteUser(
        @Path("user_id") userId: Long
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * Retrofit URL-encodes the search string as the text query value.
     */
    @GET("api/users/artists/search")
    suspend fun searchArtists(@Query("text") query: String): Response<BaseResponse<ArtistSearchResponse>>

    @GET("api/users/me")
    suspend fun getUserProfile(): Response<BaseResponse<UserProfileResponse>>

    @PATCH("api/users/{user_id}")
    suspend fun updateUserProfile(
        @Path("user_id") userId: Long,
        @Body request: UpdateUserProfileRequest
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/users/{user_id}")
    suspend fun getArtistProfile(@Path("user_id") artistId: Long): Response<BaseResponse<ArtistProfileResponse>>

    /**
     * Sends the same GET as getArtistProfile. Which shape is parsed depends only on the declared
     * return type, which is ArtistMeResponse here.
     */
    @GET("api/users/{user_id}")
    suspend fun getArtistMe(@Path("user_id") artistId: Long): Response<BaseResponse<ArtistMeResponse>>

    @PATCH("api/users/{user_id}")
    suspend fun updateArtistProfile(
        @Path("user_id") artistId: Long,
        @Body request: UpdateArtistProfileRequest
    ): Response<BaseResponse<SuccessResponse>>

    @PATCH("api/users/{user_id}")
    suspend fun updateArtistGreetings(
        @Path("user_id") artistId: Long,
        @Body request: UpdateArtistGreetingsRequest
    ): Response<BaseResponse<SuccessResponse>>

    /**
     * A PATCH with no body, so both values travel in the query. tab_name is omitted when null, and
     * today_date is always sent; for example, heartbeat(null, d) sends only today_date=d.
     */
    @PATCH("api/users/heartbeat")
    suspend fun heartbeat(
        @Query("tab_name") tabName: String?,
        @Query("today_date") todayDate: String
    ): Response<BaseResponse<HeartbeatResponse>>

    /**
     * The path ends in a slash, which Retrofit keeps in the requested URL.
     */
    @GET("api/users/artists/call/")
    suspend fun getCallArtists(): Response<BaseResponse<CallArtistsResponse>>

    /**
     * artist_id is a non-null Long, so this query value is always present.
     */
    @GET("api/users/heart-level")
    suspend fun getHeartLevel(@Query("artist_id") artistId: Long): Response<BaseResponse<HeartLevelResponse>>

    /**
     * Sends to the follow sub-path of the user, with an UpdateAliasRequest body.
     */
    @PATCH("api/users/{user_id}/follow")
    suspend fun updateAlias(
        @Path("user_id") artistId: Long,
        @Body request: UpdateAliasRequest
    ): Response<BaseResponse<SuccessResponse>>

    @GET("api/users/following")
    suspend fun getMomentArtists(): Response<BaseResponse<MomentArtistsResponse>>

    @POST("api/users/friend")
    suspend fun setFriend(@Body request: AddFriendRequest): Response<BaseResponse<SuccessResponse>>

    /**
     * Enable, verify and disable all post the same MinorModePasswordRequest type to separate
     * paths, and all return SuccessResponse.
     */
    @POST("api/users/minor-mode/enable")
    suspend fun enableMinorMode(@Body request: MinorModePasswordRequest): Response<BaseResponse<SuccessResponse>>

    @POST("api/users/minor-mode/verify")
    suspend fun verifyMinorModePassword(@Body request: MinorModePasswordRequest): Response<BaseResponse<SuccessResponse>>

    @POST("api/users/minor-mode/disable")
    suspend fun disableMinorMode(@Body request: MinorModePasswordRequest): Response<BaseResponse<SuccessResponse>>

    /**
     * category is a required string passed directly as the query value.
     */
    @GET("api/users/me/collected-info")
    suspend fun getCollectedInfo(@Query("category") category: String): Response<BaseResponse<CollectedInfoResponse>>
}
